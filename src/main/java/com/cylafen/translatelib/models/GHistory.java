/*
 * Row of the google_histories table, mapped through xUtils database annotations. It holds the
 * original and translated text, the language, the engine name and an update time, keyed by id.
 */
package com.cylafen.translatelib.models;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name ="google_histories")
public class GHistory {
    @Id(column ="id")
    public Integer id;
    @Column(column ="orign")
    public String orign;
    @Column(column ="trans")
    public String trans;
    @Column(column ="lang")
    public String lang;
    @Column(column = "engine")
    public String engine;
    @Column(column ="updated_time")
    public long updated_time;
}
