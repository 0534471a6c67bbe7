/*
 * Stores and reads a printer model catalog in SQLite across four tables: modellisttable holds the
 * catalog, with names, images and release dates for each region, plus install and version
 * statuses. modeltable holds installed models, locationtable holds per-region names and images for
 * installed models, and modeltypetable holds type names. Each public method creates a helper,
 * opens the database, does its work and closes both in its finally block. The mysql and db fields
 * therefore only hold the connection of the latest call. insertData records an installed model in
 * modeltable, and insertModelList compares catalog versions against those rows to derive each
 * model's installStatus and versionStatus.
 */
package com.velralio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.velralio.ar.marker.model.ManagedPrinter;
import com.velralio.ar.marker.model.ModelLocation;
import com.velralio.ar.marker.model.PrinterModel;
import com.velralio.ar.marker.model.ServerModel;
import com.velralio.ar.marker.model.ServerType;
import com.velralio.utils.Utils;

import java.util.ArrayList;

public class DbOperate {
    /**
     * Helper created anew by every public method and closed in that method's finally block
     * together with db.
     */
    MySQLiteHelper mysql;
    /**
     * Database opened from mysql at the start of each call; it is overwritten by the next call and
     * closed before each method returns.
     */
    SQLiteDatabase db;

    /**
     * Zero-pads the month and day parts of a slash-separated date, so "2019/3/5" becomes
     * "2019/03/05". The year is kept as given and any parts after the third are dropped. Null,
     * empty or fewer than three parts give "". The padding keeps the text comparisons in the
     * release date queries in date order: unpadded, "2019/10/01" would sort before "2019/9/01"
     * because '1' < '9'.
     */
    private String formatDate(String date){
        String result="";
        if(!TextUtils.isEmpty(date)){
            String[] dates=date.split("/");
            if(dates.length>=3){
                if(dates[1].length()==1){
                    dates[1]="0"+dates[1];
                }
                if(dates[2].length()==1){
                    dates[2]="0"+dates[2];
                }
                result=dates[0]+"/"+dates[1]+"/"+dates[2];
            }
        }
        return result;
    }
    /**
     * Upserts each catalog entry into modellisttable, keyed by modelId, and sets its statuses from
     * modeltable. Returns how many entries were handled, or -1 if any step throws. Entries written
     * before the exception stay, because each statement commits on its own.
     */
    public long insertModelList(Context c, ArrayList<ServerModel> smlist){
        int num=0;
        try{
            mysql=new MySQLiteHelper(c);
            db=mysql.getWritableDatabase();
            for(ServerModel sm:smlist) {
                // Looks up an existing catalog row so the loop can choose between update and
                // insert; this cursor is closed on both branches before the next entry.
                Cursor cursor=db.query("modellisttable",null,"modelId=?",new String[]{sm.getModelId()+""},null,null,null);
                ContentValues cv=new ContentValues();
                cv.put("modelId",sm.getModelId());
                cv.put("modelImgCN",sm.getModelImgCN());
                cv.put("modelImgJP",sm.getModelImgJP());
                cv.put("modelImgUS",sm.getModelImgUS());
                cv.put("modelImgEU",sm.getModelImgEU());
                cv.put("modelImgAP",sm.getModelImgAP());
                cv.put("modelImgLA",sm.getModelImgLA());
                // The modelUrl column is filled from getModelName; getServerModel later reads it
                // back into setModelUrl.
                cv.put("modelUrl",sm.getModelName());
                cv.put("modelType",sm.getModelType());
                cv.put("nameCN",sm.getNameCN());
                cv.put("nameJP",sm.getNameJP());
                cv.put("nameUS",sm.getNameUS());
                cv.put("nameEU",sm.getNameEU());
                cv.put("nameAP",sm.getNameAP());
                cv.put("nameLA",sm.getNameLA());
                String dateCN=sm.getReleaseDateCN();
                String dateJP=sm.getReleaseDateJP();
                String dateUS=sm.getReleaseDateUS();
                String dateEU=sm.getReleaseDateEU();
                String dateAP=sm.getReleaseDateAP();
                String dateLA=sm.getReleaseDateLA();

                // Dates are stored padded so that the "<= day" comparisons in getReleaseDate and
                // getServerModel order them correctly.
                cv.put("releaseDateCN",formatDate(dateCN));
                cv.put("releaseDateJP",formatDate(dateJP));
                cv.put("releaseDateUS",formatDate(dateUS));
                cv.put("releaseDateEU",formatDate(dateEU));
                cv.put("releaseDateAP",formatDate(dateAP));
                cv.put("releaseDateLA",formatDate(dateLA));

                // count > 0 means the model is already in the catalog; the stored installStatus is
                // then read so a -1 value can be carried over below.
                int count=cursor.getCount();
                int newv=sm.getModelVersion();
                if(count>0){
                    int temp;
                    cursor.moveToFirst();
                    int indexStatus=cursor.getColumnIndex("installStatus");
                    temp=cursor.getInt(indexStatus);

                    // Reached only when the model already has a row in modellisttable.
                    // installStatus from that row is read first because the cursor variable is
                    // reassigned to the modeltable lookup right after; the first cursor is closed
                    // before that.
                    cursor.close();
                    cursor=db.query("modeltable",null,"modelId=?",new String[]{sm.getModelId()+""},null,null,null);
                    cursor.moveToFirst();
                    if(cursor!=null&&cursor.getCount()>0) {
                        int indexv=cursor.getColumnIndex("modelVersion");
                        int oldv=cursor.getInt(indexv);
                        // The model is installed and the server has a newer version, for example
                        // installed 3 and server 4, so the row becomes installStatus 0 and
                        // versionStatus 2. With an equal or older server version, neither status
                        // is put into cv, so the update keeps the stored statuses.
                        if(newv>oldv){
                            cv.put("installStatus",0);
                            cv.put("versionStatus",2);
                        }
                    }else{
                        // The model is not installed; it is set to 1/1 unless the stored
                        // installStatus is -1, in which case both statuses are left as they are.
                        if(temp!=-1){
                            cv.put("versionStatus",1);
                            cv.put("installStatus",1);
                        }
                    }
                    // The catalog version always follows the server value, even when the statuses
                    // are unchanged.
                    cv.put("modelVersion",newv);
                    db.update("modellisttable",cv,"modelId=?",new String[]{sm.getModelId()+""});

                }else{
                    cursor=db.query("modeltable",null,"modelId=?",new String[]{sm.getModelId()+""},null,null,null);
                    cursor.moveToFirst();
                    // New catalog entry: 0/0 when modeltable already has the model, 1/1 when it
                    // does not.
                    if(cursor.getCount()>0){
                        cv.put("installStatus",0);
                        cv.put("versionStatus",0);
                    }else{
                        cv.put("versionStatus",1);
                        cv.put("installStatus",1);
                    }
                    cv.put("modelVersion",newv);
                    db.insert("modellisttable",null,cv);
                }
                num++;
                cursor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
            return -1;
        }finally {
            db.close();
            mysql.close();
        }

        return num;
    }

    /**
     * Writes only the installStatus and versionStatus of one catalog row. Returns the number of
     * rows updated, which is 0 when modelId is not in modellisttable, or -1 on an exception.
     */
    public long updateServerModel(Context c, ServerModel sm){
        long l=-1;
        try{
            mysql=new MySQLiteHelper(c);
            db=mysql.getWritableDatabase();
            ContentValues cv=new ContentValues();
            cv.put("modelId",sm.getModelId());
            cv.put("installStatus",sm.getInstallStatus());
            cv.put("versionStatus",sm.getVersionStatus());
            l=db.update("modellisttable",cv,"modelId=?",new String[]{sm.getModelId()+""});
        }catch (Exception e){
            e.printStackTrace();
            return l;
        }finally {
            db.close();
            mysql.close();
        }

        return l;
    }

    /**
     * Returns the first modelImage stored in locationtable for the model, or "" when it has none.
     * The query sets no order, so when regions hold different images, which one comes back is up
     * to SQLite.
     */
    public String getModelImagePath(Context c,int modelId){
        String path="";
        try {
            mysql = new MySQLiteHelper(c);
            db = mysql.getWritableDatabase();
            // DISTINCT folds regions that share an image into one row.
            String sql = "select DISTINCT modelImage"
                    + " from locationtable where modelId = "+modelId;
            Cursor cursor = db.rawQuery(sql, null);
            if(cursor != null && cursor.getCount() > 0){
                cursor.moveToFirst();
                path = cursor.getString(0);
            }
            cursor.close();
        }catch(Exception e){
            e.printStackTrace();
            return path;
        }finally{
            db.close();
            mysql.close();
        }
        return path;
    }
    /**
     * Upserts each type into modeltypetable, keyed by modelType, so the table keeps one row per
     * type. Returns the count handled, or -1 on an exception.
     */
    public long insertModelType(Context c, ArrayList<ServerType> stlist){
        int num=0;
        try{
            mysql=new MySQLiteHelper(c);
            db=mysql.getWritableDatabase();
            for(ServerType st:stlist){
                Cursor cursor=db.query("modeltypetable",null,"modelType=?", new String[]{st.getModelType()+""},null,null,null);
                ContentValues cv=new ContentValues();
                cv.put("modelType",st.getModelType());
                cv.put("modeltypeNameCN",st.getModeltypeNameCN());
                cv.put("modeltypeNameEN",st.getModeltypeNameEN());
                cv.put("modeltypeNameJP",st.getModeltypeNameJP());
                if(cursor.getCount()>0)
                    db.update("modeltypetable",cv,"modelType=?",new String[]{cv.getAsString("modelType")});
                else
                    db.insert("modeltypetable",null,cv);
                num++;
                cursor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
            return -1;
        }finally {
            db.close();
            mysql.close();
        }
        return num;
    }

    /**
     * Records an installed model in modeltable with its version, xml path and the removable flag,
     * which getPrintersPerference later returns as canRemoved. Returns 1 on success and -1 on an
     * exception.
     */
    public long insertData(Context c, String path, int canRemoved, PrinterModel pm){

        try{
            mysql=new MySQLiteHelper(c);
            db=mysql.getWritableDatabase();
            Cursor cursor=db.query("modeltable",null,"modelId=?", new String[]{pm.getModelId()+""},null,null,null);
            ContentValues cv=new ContentValues();
            cv.put("modelId",pm.getModelId());
            cv.put("modelVersion",pm.getModelVersion());
            cv.put("modelxmlPath",path);
            cv.put("modelremoved",canRemoved);
            int count=cursor.getCount();
            cursor.close();
            // When the model is already installed, only the modeltable row changes; its
            // locationtable rows are left as first written.
            if(count>0)
                db.update("modeltable",cv,"modelId=?",new String[]{cv.getAsString("modelId")});
            else{
                // First install: one locationtable row is added for each region whose
                // ModelLocation is non-null, so a model without, say, an EU entry gets no EU row.
                db.insert("modeltable",null,cv);
                ModelLocation mc=pm.getCN();
                ContentValues cv1=null;
                if(mc!=null){
                    cv1=new ContentValues();
                    cv1.put("modelName",mc.getModelName());
                    cv1.put("modelImage",mc.getModelImage());
                    cv1.put("modelLocation", "CN");
                    cv1.put("modelId",pm.getModelId());
                    db.insert("locationtable", null, cv1);
                }
                mc=pm.getJP();
                if(mc!=null){
                    cv1=new ContentValues();
                    cv1.put("modelName",mc.getModelName());
                    cv1.put("modelImage",mc.getModelImage());
                    cv1.put("modelLocation","JP");
                    cv1.put("modelId",pm.getModelId());
                    db.insert("locationtable",null,cv1);
                }
                mc=pm.getUS();
                if(mc!=null){
                    cv1=new ContentValues();
                    cv1.put("modelName",mc.getModelName());
                    cv1.put("modelImage",mc.getModelImage());
                    cv1.put("modelLocation","US");
                    cv1.put("modelId",pm.getModelId());
                    db.insert("locationtable",null,cv1);
                }
                mc=pm.getEU();
                if(mc!=null){
                    cv1=new ContentValues();
                    cv1.put("modelName",mc.getModelName());
                    cv1.put("modelImage",mc.getModelImage());
                    cv1.put("modelLocation", "EU");
                    cv1.put("modelId",pm.getModelId());
                    db.insert("locationtable", null, cv1);
                }
                mc=pm.getAP();
                if(mc!=null){
                    cv1=new ContentValues();
                    cv1.put("modelName",mc.getModelName());
                    cv1.put("modelImage",mc.getModelImage());
                    cv1.put("modelLocation","AP");
                    cv1.put("modelId",pm.getModelId());
                    db.insert("locationtable",null,cv1);
                }
                mc=pm.getLA();
                if(mc!=null){
                    cv1=new ContentValues();
                    cv1.put("modelName",mc.getModelName());
                    cv1.put("modelImage",mc.getModelImage());
                    cv1.put("modelLocation","LA");
                    cv1.put("modelId",pm.getModelId());
                    db.insert("locationtable",null,cv1);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            return -1;
        }finally {
            db.close();
            mysql.close();
        }

        return 1;
    }
    /**
     * releaseRigion is pasted into the SQL as a column name, so it must be one of the releaseDate
     * columns. day must use the same zero-padded yyyy/MM/dd form as formatDate for the text
     * comparison to hold. nameColumn and modelName are not used.
     */
    public boolean getReleaseDate(Context c,String nameColumn,String modelName,String releaseRigion,String modelId,String day){
        try{
            mysql=new MySQLiteHelper(c);
            db=mysql.getReadableDatabase();
            Cursor cursor=db.query("modellisttable",null,"modelId =? and "+releaseRigion+" <=?",new String[]{modelId,day},null,null,null);
            int count=cursor.getCount();
            cursor.close();
            // A catalog row whose stored date is "" counts as released, since empty text sorts
            // before any non-empty day; a NULL date never matches.
            if(count>0)
                return true;
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }finally{
            db.close();
            mysql.close();
        }
        return false;
    }
    /**
     * Returns modelxmlPath for every modeltable row in table order. With an empty table,
     * moveToFirst fails, isAfterLast is true and the list stays empty.
     */
    public ArrayList<String> getXmlPath(Context c){
        ArrayList<String>  xmllist=new ArrayList<>();
        try {
            mysql = new MySQLiteHelper(c);
            db = mysql.getWritableDatabase();
            Cursor cursor = db.query("modeltable", null, null, null, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                xmllist.add(cursor.getString(cursor.getColumnIndex("modelxmlPath")));

                cursor.moveToNext();
            }
            cursor.close();
        }catch(Exception e){
            e.printStackTrace();
            return xmllist;
        }finally{
            db.close();
            mysql.close();
        }
        return xmllist;
    }
    /**
     * True when some installed model's xml path ends with xmlname + ".xml". Returns false on an
     * exception.
     */
    public boolean isFolderHad(Context c,String xmlname){
        int count=0;
        try{
            mysql=new MySQLiteHelper(c);
            db=mysql.getWritableDatabase();
            // The pattern is a suffix match, so "abc" matches both "/m/abc.xml" and "/m/xabc.xml".
            // SQLite LIKE ignores ASCII case, and any '%' or '_' in xmlname acts as a wildcard.
            Cursor cursor=db.query("modeltable",null,"modelxmlPath like ?",new String[]{"%"+xmlname+".xml"},null,null,null);
            count=cursor.getCount();
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }finally {
            db.close();
            mysql.close();
        }
        if(count>0) {
            return true;
        }

        return false;
    }

    /**
     * Lists catalog models of one type that are released on or before day in the given region,
     * ordered by modelId. Image and name come from that region's columns. A null location throws
     * in the switch and is caught, giving an empty list.
     */
    public ArrayList<ServerModel> getServerModel(Context c, Utils.LocationAR location, int modelType, String day ){
        ArrayList<ServerModel> smlist=new ArrayList<>();
        try{
            mysql=new MySQLiteHelper(c);
            db=mysql.getWritableDatabase();
            String sql="";

            // Each case differs only in the region suffix of the image, name and release date
            // columns; the selected column positions 0 to 5 must stay in the same order for the
            // reads below.
            switch (location){
                case cn:
                    sql="select modelId,modelImgCN,modelUrl,nameCN,installStatus, versionStatus from modellisttable where modelType='"+modelType+"' "
                            +" and releaseDateCN <= ? order by modelId";
                    break;
                case jp:
                    sql="select modelId,modelImgJP,modelUrl,nameJP,installStatus, versionStatus from modellisttable where modelType='"+modelType+"' "
                            +" and releaseDateJP <= ? order by modelId";
                    break;
                case us:
                    sql="select modelId,modelImgUS,modelUrl,nameUS,installStatus, versionStatus from modellisttable where modelType='"+modelType+"' "
                            +" and releaseDateUS <= ? order by modelId";
                    break;
                case eu:
                    sql="select modelId,modelImgEU,modelUrl,nameEU,installStatus, versionStatus from modellisttable where modelType='"+modelType+"' "
                            +" and releaseDateEU <= ? order by modelId";
                    break;
                case ap:
                    sql="select modelId,modelImgAP,modelUrl,nameAP,installStatus, versionStatus from modellisttable where modelType='"+modelType+"' "
                            +" and releaseDateAP <= ? order by modelId";
                    break;
                case la:
                    sql="select modelId,modelImgLA,modelUrl,nameLA,installStatus, versionStatus from modellisttable where modelType='"+modelType+"' "
                            +" and releaseDateLA <= ? order by modelId";
                    break;
                default:
            }
            // the day is bound as an argument; a null day compares as the text "null"
            Cursor cursor=db.rawQuery(sql,new String[]{String.valueOf(day)});
            if(cursor!=null&&cursor.getCount()>0){
                cursor.moveToFirst();
                while(!cursor.isAfterLast()){

                    String name=cursor.getString(3);
                    // Rows without a name for this region are skipped, so a model with no local
                    // name does not appear in the list even when its date qualifies.
                    if(!TextUtils.isEmpty(name)){
                        ServerModel sm=new ServerModel();
                        sm.setModelId(cursor.getInt(0));
                        sm.setModelImg(cursor.getString(1));
                        sm.setModelUrl(cursor.getString(2));
                        sm.setModelName(name);
                        sm.setInstallStatus(cursor.getInt(4));
                        sm.setVersionStatus(cursor.getInt(5));
                        smlist.add(sm);
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }catch(Exception e){
            e.printStackTrace();
            return smlist;
        }finally{
            db.close();
            mysql.close();
        }
        return smlist;
    }
    /**
     * Same query and filtering as getServerModel, but also selects the region's release date as
     * column 6 and stores it on the matching region setter of each result.
     */
    public ArrayList<ServerModel> getServerModel_new(Context c, Utils.LocationAR location, int modelType, String day ){
        ArrayList<ServerModel> smlist=new ArrayList<>();
        try{
            mysql=new MySQLiteHelper(c);
            db=mysql.getWritableDatabase();
            String sql="";

            switch (location){
                case cn:
                    sql="select modelId,modelImgCN,modelUrl,nameCN,installStatus, versionStatus ,releaseDateCN from modellisttable where modelType='"+modelType+"' "
                            +" and releaseDateCN <= ? order by modelId";
                    break;
                case jp:
                    sql="select modelId,modelImgJP,modelUrl,nameJP,installStatus, versionStatus,releaseDateJP from modellisttable where modelType='"+modelType+"' "
                            +" and releaseDateJP <= ? order by modelId";
                    break;
                case us:
                    sql="select modelId,modelImgUS,modelUrl,nameUS,installStatus, versionStatus,releaseDateUS from modellisttable where modelType='"+modelType+"' "
                            +" and releaseDateUS <= ? order by modelId";
                    break;
                case eu:
                    sql="select modelId,modelImgEU,modelUrl,nameEU,installStatus, versionStatus,releaseDateEU from modellisttable where modelType='"+modelType+"' "
                            +" and releaseDateEU <= ? order by modelId";
                    break;
                case ap:
                    sql="select modelId,modelImgAP,modelUrl,nameAP,installStatus, versionStatus,releaseDateAP from modellisttable where modelType='"+modelType+"' "
                            +" and releaseDateAP <= ? order by modelId";
                    break;
                case la:
                    sql="select modelId,modelImgLA,modelUrl,nameLA,installStatus, versionStatus,releaseDateLA from modellisttable where modelType='"+modelType+"' "
                            +" and releaseDateLA <= ? order by modelId";
                    break;
                default:
            }
            // the day is bound as an argument; a null day compares as the text "null"
            Cursor cursor=db.rawQuery(sql,new String[]{String.valueOf(day)});
            if(cursor!=null&&cursor.getCount()>0){
                cursor.moveToFirst();
                while(!cursor.isAfterLast()){

                    String name=cursor.getString(3);
                    if(!TextUtils.isEmpty(name)){
                        ServerModel sm=new ServerModel();
                        sm.setModelId(cursor.getInt(0));
                        sm.setModelImg(cursor.getString(1));
                        sm.setModelUrl(cursor.getString(2));
                        sm.setModelName(name);
                        sm.setInstallStatus(cursor.getInt(4));
                        sm.setVersionStatus(cursor.getInt(5));
                        // Only the requested region's date is set; the other release dates on the
                        // returned ServerModel stay at whatever a new ServerModel holds.
                        switch(location){
                            case cn:
                                sm.setReleaseDateCN(cursor.getString(6));
                                break;
                            case jp:
                                sm.setReleaseDateJP(cursor.getString(6));
                                break;
                            case us:
                                sm.setReleaseDateUS(cursor.getString(6));
                                break;
                            case eu:
                                sm.setReleaseDateEU(cursor.getString(6));
                                break;
                            case ap:
                                sm.setReleaseDateAP(cursor.getString(6));
                                break;
                            case la:
                                sm.setReleaseDateLA(cursor.getString(6));
                                break;
                            default:
                        }
                        smlist.add(sm);
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }catch(Exception e){
            e.printStackTrace();
            return smlist;
        }finally{
            db.close();
            mysql.close();
        }
        return smlist;
    }
    /**
     * True only when the model's modelType is 5, 6, 7 or 8. A model missing from modellisttable
     * reads as type 0 and gives false.
     */
    public boolean isA3MFP(Context c,int modelId){
        boolean b=false;
        try{
            mysql=new MySQLiteHelper(c);
            db=mysql.getWritableDatabase();
            String sql="select modelType from modellisttable where modelId="+modelId;
            int modeltype=0;
            Cursor cursor=db.rawQuery(sql,null);
            if(cursor!=null&&cursor.getCount()>0){
                cursor.moveToFirst();
                modeltype=cursor.getInt(0);
            }
            cursor.close();

            if(modeltype==5||modeltype==6||modeltype==7||modeltype==8)
                b=true;
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            db.close();
            mysql.close();
        }
        return b;
    }
    /**
     * Types 5 to 8 give true unless the model's getModelInitNoBank is 1. Any other type, including
     * a model missing from modellisttable (read as 0), gives true only when getModelA4Option is 1.
     * Returns false on a database exception.
     */
    public boolean isA3MFP(PrinterModel printermodel,Context c,int modelId){
        boolean b=false;
        // Both flags are read before the try block, so printermodel must be non-null; a null would
        // throw to the caller, not be caught here.
        boolean isa4options=isA4OptionsWithPrinterModel(printermodel);
        boolean isa3factory=isfirstNotBankA3WithPrinterModel(printermodel);
        try{
            mysql=new MySQLiteHelper(c);
            db=mysql.getWritableDatabase();
            String sql="select modelType from modellisttable where modelId="+modelId;
            int modeltype=0;
            Cursor cursor=db.rawQuery(sql,null);
            if(cursor!=null&&cursor.getCount()>0){
                cursor.moveToFirst();
                modeltype=cursor.getInt(0);
            }
            cursor.close();

            if(modeltype==5||modeltype==6||modeltype==7||modeltype==8){
                if(isa3factory)
                    return false;
                else
                    return true;
            }else{
                if(isa4options){
                    return true;
                }else{
                    return false;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            db.close();
            mysql.close();
        }
        return b;
    }

    /**
     * True only when getModelInitNoBank equals 1.
     */
    private boolean isfirstNotBankA3WithPrinterModel(PrinterModel printerModel){
        return printerModel.getModelInitNoBank()==1?true:false;
    }

    /**
     * True only when getModelA4Option equals 1.
     */
    private boolean isA4OptionsWithPrinterModel(PrinterModel printerModel){
        return printerModel.getModelA4Option()==1?true:false;
    }


    /**
     * Lists each type that at least one catalog model uses, ordered by type, with all three names.
     * lang picks the display name: 1 picks CN, 2 picks JP, and any other value picks EN.
     */
    public ArrayList<ServerType> getPrinterType(Context c, int lang){
        ArrayList<ServerType> typelist=new ArrayList<>();
        try{
            mysql=new MySQLiteHelper(c);
            db=mysql.getWritableDatabase();
            // The join gives one row per catalog model of each type; DISTINCT folds these into one
            // row per type, because insertModelType keeps a single name row per type. Types with
            // no catalog model are left out.
            String sql="select DISTINCT modeltypetable.modeltypeNameCN as mCn,modeltypetable"
                    +".modeltypeNameJP as mJp,modeltypetable.modeltypeNameEN as mEn,"
                    +"modeltypetable.modelType as mType, "
                    +"modellisttable.modelType as tType"
                    + " from modeltypetable,modellisttable"
                    +" where mType = tType order by mType";
            Cursor cursor=db.rawQuery(sql,null);
            if(cursor!=null&&cursor.getCount()>0){
                cursor.moveToFirst();
                while(!cursor.isAfterLast()){
                    ServerType sy=new ServerType();
                    sy.setModelType(cursor.getInt(3));
                    sy.setModeltypeNameCN(cursor.getString(0));
                    sy.setModeltypeNameJP(cursor.getString(1));
                    sy.setModeltypeNameEN(cursor.getString(2));
                    switch(lang){
                        case 1:
                            sy.setModelTypeName(cursor.getString(0));
                            break;
                        case 2:
                            sy.setModelTypeName(cursor.getString(1));
                            break;
                        default:
                            sy.setModelTypeName(cursor.getString(2));
                            break;
                    }

                    typelist.add(sy);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }catch(Exception e){
            e.printStackTrace();
            return typelist;
        }finally{
            db.close();
            mysql.close();
        }
        return typelist;
    }

    /**
     * Lists installed models with their name and image for the given region, ordered by modelId.
     * An installed model without a locationtable row for that region is left out. A null location
     * throws in the switch and gives an empty list.
     */
    public ArrayList<ManagedPrinter> getPrintersPerference(Context c, Utils.LocationAR location){
        ArrayList<ManagedPrinter> mpList=new ArrayList<>();
        try{
            mysql=new MySQLiteHelper(c);
            db=mysql.getWritableDatabase();
            String sql="";
            switch(location){
                case cn:
                    // Each case differs only in the modelLocation literal; the selected columns
                    // must stay in the order id, removed, name, image for the reads below.
                    sql="select modeltable.modelId as mId,"
                            +"modeltable.modelremoved as mRemoved,"
                            +"locationtable.modelName as mName,"
                            +"locationtable.modelImage as mImage"
                            + " from modeltable,locationtable"
                            +" where mId = locationtable."
                            +"modelId and locationtable."
                            +"modelLocation='CN'"
                            +" order by mId";
                    break;
                case jp:
                    sql="select modeltable.modelId as mId,"
                            +"modeltable.modelremoved as mRemoved,"
                            +"locationtable.modelName as mName,"
                            +"locationtable.modelImage as mImage"
                            + " from modeltable,locationtable"
                            +" where mId = locationtable."
                            +"modelId and locationtable."
                            +"modelLocation='JP'"
                            +" order by mId";
                    break;
                case us:
                    sql="select modeltable.modelId as mId,"
                            +"modeltable.modelremoved as mRemoved,"
                            +"locationtable.modelName as mName,"
                            +"locationtable.modelImage as mImage"
                            + " from modeltable,locationtable"
                            +" where mId = locationtable."
                            +"modelId and locationtable."
                            +"modelLocation='US'"
                            +" order by mId";
                    break;
                case eu:
                    sql="select modeltable.modelId as mId,"
                            +"modeltable.modelremoved as mRemoved,"
                            +"locationtable.modelName as mName,"
                            +"locationtable.modelImage as mImage"
                            + " from modeltable,locationtable"
                            +" where mId = locationtable."
                            +"modelId and locationtable."
                            +"modelLocation='EU'"
                            +" order by mId";
                    break;
                case ap:
                    sql="select modeltable.modelId as mId,"
                            +"modeltable.modelremoved as mRemoved,"
                            +"locationtable.modelName as mName,"
                            +"locationtable.modelImage as mImage"
                            + " from modeltable,locationtable"
                            +" where mId = locationtable."
                            +"modelId and locationtable."
                            +"modelLocation='AP'"
                            +" order by mId";
                    break;
                case la:
                    sql="select modeltable.modelId as mId,"
                            +"modeltable.modelremoved as mRemoved,"
                            +"locationtable.modelName as mName,"
                            +"locationtable.modelImage as mImage"
                            + " from modeltable,locationtable"
                            +" where mId = locationtable."
                            +"modelId and locationtable."
                            +"modelLocation='LA'"
                            +" order by mId";
                    break;
                default:
            }
            Cursor cursor=db.rawQuery(sql,null);
            if(cursor!=null&&cursor.getCount()>0){
                cursor.moveToFirst();
                while(!cursor.isAfterLast()){
                    ManagedPrinter mp=new ManagedPrinter();
                    // Every entry starts unmarked for deletion; canRemoved carries the
                    // modelremoved value that insertData stored.
                    mp.setPrinterDelete(false);
                    mp.setPrinterId(cursor.getInt(0));
                    mp.setCanRemoved(cursor.getInt(1));
                    mp.setPrinterName(cursor.getString(2));
                    mp.setPrinterImage(cursor.getString(3));
                    mpList.add(mp);
                    cursor.moveToNext();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            return mpList;
        }finally{
            db.close();
            mysql.close();
        }
        return mpList;
    }

    /**
     * Removes the modeltable row. Its locationtable rows go with it through their foreign key's
     * on delete cascade (MySQLiteHelper.onOpen switches foreign keys on), so reinstalling the model
     * inserts them once again.
     */
    public void deleteModel(Context c,int modelId) {
        try{
            mysql=new MySQLiteHelper(c);
            db=mysql.getWritableDatabase();
            String sql="delete from modeltable where modelId"
                    +" = '"+modelId+"'";
            db.execSQL(sql);
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            db.close();
            mysql.close();
        }
    }
}
