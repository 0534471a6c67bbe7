/*
 * Shared database constants: the file name and schema version that MySQLiteHelper opens with, the
 * table names, and the column names used in its create statements.
 */
package com.velralio.db;

public class DBUtils {
	public static String dbName = "ricoh_ar.db3";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, passing the old
	 * and new numbers.
	 */
	public static int dbVersion = 5;

	/**
	 * 正式表名
	 */
	public static final String tableModelName = "modeltable";
	/**
	 * The location table's modelId column references the model table, and modelType is unique in
	 * the model type table.
	 */
	public static final String tableLocationName = "locationtable";
	public static final String tableModellistName = "modellisttable";
	public static final String tableModeltypeName = "modeltypetable";

	/**
	 * 临时表名
	 */
	public static final String temp_tableLocationName = "templocationtable";
	public static final String temp_tableModelName = "tempmodeltable";
	public static final String temp_tableModellistName = "tempmodellisttable";
	public static final String temp_tableModeltypeName = "temp_modeltypetable";
	
	/**
	 * 表字段--MODELTABLE
	 */
	public static final String modelId = "modelId";
	public static final String modelxmlPath = "modelxmlPath";
	public static final String modelVersion = "modelVersion";
	public static final String modelremoved = "modelremoved";
	
	/**
	 * 表字段--LOCATIONTABLE
	 */
	public static final String modelName = "modelName";
	public static final String modelImage = "modelImage";
	public static final String modelLocation = "modelLocation";
	
	/**
	 * 表字段--MODELLISTTABLE
	 */
	public static final String modelTypeType = "modelType";
	
	/**
	 * 表字段--MODELTYPETABLE
	 */
	public static final String modelTypeCN = "modeltypeNameCN";
	public static final String modelTypeJP = "modeltypeNameJP";
	public static final String modelTypeEN = "modeltypeNameEN";
}
