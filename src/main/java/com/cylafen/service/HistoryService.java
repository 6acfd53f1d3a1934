/*
 * Stores and reads translation history rows through xUtils DbUtils. Each operation opens its own
 * handle with DbUtils.create, makes one call and closes it, so no connection outlives a method and
 * instances share only the Context. The constructor creates the GHistory table if it is absent,
 * and database errors are caught instead of thrown.
 */
package com.cylafen.service;

import android.content.Context;

import com.cylafen.translatelib.models.GHistory;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class HistoryService {

    private Context mContext;

    public HistoryService(Context context){
        mContext = context;
        DbUtils dbUtils = getDBUtils();
        try {
            dbUtils.createTableIfNotExist(GHistory.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        dbUtils.close();
    }

    public void saveHistory(String trans, String orign, String lang, String engine){
        DbUtils dbUtils = getDBUtils();
        GHistory history = new GHistory();
        history.lang = lang;
        history.orign = orign;
        history.trans = trans;
        history.engine = engine;
        try {
            dbUtils.save(history);
        } catch (DbException e) {
            e.printStackTrace();
        }
        dbUtils.close();
    }

    public List<GHistory> listAll(){
        DbUtils dbUtils = getDBUtils();
        List<GHistory> gHistories = new ArrayList<GHistory>();
        try {
            // orderBy with true sorts descending, so this returns the 20 rows with the highest id;
            // on DbException the empty list is returned.
            gHistories = dbUtils.findAll(Selector.from(GHistory.class).orderBy("id", true).limit(20));
        } catch (DbException e) {
            e.printStackTrace();
        }
        dbUtils.close();
        return gHistories;
    }

    public List<GHistory> listByLang(String lang){
        DbUtils dbUtils = getDBUtils();
        List<GHistory> gHistories = null;
        try {
            // No limit here, and on DbException the result is null rather than an empty list.
            gHistories = dbUtils.findAll(Selector.from(GHistory.class).where("lang", "=", lang).orderBy("id", true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        dbUtils.close();
        return gHistories;
    }

    public void findByTrans(String trans, String lang, String engine){
        DbUtils dbUtils = DbUtils.create(mContext);
        dbUtils.close();
    }

    public void delete(int id){
        DbUtils dbUtils = getDBUtils();
        try{
          // Any failure is swallowed without even a stack trace.
          dbUtils.deleteById(GHistory.class, id);
        } catch (Exception e){

        }

        dbUtils.close();
    }

    private DbUtils getDBUtils(){
        DbUtils dbUtils = DbUtils.create(mContext);
        return dbUtils;
    }

}
