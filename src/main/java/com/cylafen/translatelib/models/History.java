/*
 * Row of the histories table: a word with its language and update time, keyed by a primitive int
 * id rather than GHistory's Integer.
 */
package com.cylafen.translatelib.models;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name ="histories")
public class History {
    @Id(column ="id")
    public int id;
    @Column(column ="word")
    public String word;
    @Column(column ="lang")
    public String lang;
    @Column(column ="updated_time")
    public long updated_time;
}
