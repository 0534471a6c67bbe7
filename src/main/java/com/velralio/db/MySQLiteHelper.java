/*
 * Opens the app's SQLite database under the name and version in DBUtils and owns its schema. Four
 * tables are created on first open, dropped and rebuilt on some upgrades, and foreign keys are
 * switched on for each writable connection.
 */
package com.velralio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteHelper extends SQLiteOpenHelper {

	public MySQLiteHelper(Context context) {
		super(context, DBUtils.dbName, null, DBUtils.dbVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		System.out.println("db create");
		
		// Defaults quoted as '1' are stored as the integer 1 because these columns have integer
		// affinity.
		String sql = "create table if not exists " + DBUtils.tableModelName + "("
				+ DBUtils.modelId +	" integer primary key not null,"
				+ DBUtils.modelxmlPath + " varchar(60),"
				+ DBUtils.modelVersion + " integer default '1',"
				+ DBUtils.modelremoved + " integer default '1'"
				+ ");";
		
		
		db.execSQL(sql);
		
		sql = "create table if not exists " + DBUtils.tableLocationName + "("
				+ "id integer primary key AUTOINCREMENT,"
				+ DBUtils.modelName + " varchar(60),"
				+ DBUtils.modelImage + " varchar(60),"
				+ DBUtils.modelLocation + " varchar(60),"
				+ DBUtils.modelId + " integer REFERENCES " + DBUtils.tableModelName + "("+ DBUtils.modelId +") on delete cascade"
				+ ");";
		db.execSQL(sql);

		sql = "create table if not exists " + DBUtils.tableModellistName + "("
				+ DBUtils.modelId +	" integer primary key not null,"
				+ DBUtils.modelVersion + " integer default '1',"
				+ "modelImgCN" + " varchar(255),"
				+ "modelImgJP" + " varchar(255),"
				+ "modelImgUS" + " varchar(255),"
				+ "modelImgEU" + " varchar(255),"
				+ "modelImgAP" + " varchar(255),"
				+ "modelImgLA" + " varchar(255),"
				+ "modelUrl" + " varchar(255),"
				+ DBUtils.modelTypeType +" integer,"
				+ "nameCN" +" varchar(255) default null,"
				+ "nameJP" +" varchar(255) default null,"
				+ "nameUS" +" varchar(255) default null,"
				+ "nameEU" +" varchar(255) default null,"
				+ "nameAP" +" varchar(255) default null,"
				+ "nameLA" +" varchar(255) default null,"
				+ "releaseDateCN" +" varchar(255) default '9999/12/29',"
				+ "releaseDateJP" +" varchar(255) default '9999/12/29',"
				+ "releaseDateUS" +" varchar(255) default '9999/12/29',"
				+ "releaseDateEU" +" varchar(255) default '9999/12/29',"
				+ "releaseDateAP" +" varchar(255) default '9999/12/29',"
				+ "releaseDateLA" +" varchar(255) default '9999/12/29',"
				+ "installStatus" +" integer,"
				+ "versionStatus" +" integer"
				+ ");";
		db.execSQL(sql);

		sql = "create table if not exists " + DBUtils.tableModeltypeName + "("
				+ "id integer primary key AUTOINCREMENT,"
				+ DBUtils.modelTypeCN + " varchar(60),"
				+ DBUtils.modelTypeJP + " varchar(60),"
				+ DBUtils.modelTypeEN + " varchar(60),"
				+ DBUtils.modelTypeType + " integer unique"
				+ ");";		
		db.execSQL(sql);	

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		System.out.println("old:" + oldVersion);
		System.out.println("new:" + newVersion);
		// Only databases at version 2 or below are rebuilt, which loses all stored rows; upgrades
		// from 3 or 4 run no statements and keep the existing tables.
		if (oldVersion <= 2) {
			db.execSQL("DROP TABLE IF EXISTS " + DBUtils.tableModelName);  
			db.execSQL("DROP TABLE IF EXISTS " + DBUtils.tableLocationName); 
			db.execSQL("DROP TABLE IF EXISTS " + DBUtils.tableModellistName); 
			db.execSQL("DROP TABLE IF EXISTS " + DBUtils.tableModeltypeName); 
			onCreate(db);
		}
	}
	

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		if (!db.isReadOnly()) {// 如果数据库不是只读模式，放开外键关联 
			db.execSQL("PRAGMA foreign_keys=ON;"); 
		}
	}
}
