/*
 * Holds one model type entry as a mutable bean. It stores an int modelType alongside an unsuffixed
 * type name and EN, JP and CN name variants, each reached through an unchecked getter and setter.
 */
package com.velralio.ar.marker.model;

/**
 * 
 * 功能描述:服务器类型参数对象
 */

public class ServerType {

    /**
     * Independent of the three suffixed names, so there is no fallback when modelTypeName is null
     * and a variant is set.
     */
    private String modelTypeName;

    /**
     * Defaults to 0 until set.
     */
    private int modelType;

    private String modeltypeNameEN;

    private String modeltypeNameJP;

    private String modeltypeNameCN;

    public String getModelTypeName() {
        return modelTypeName;
    }

    public void setModelTypeName(String modelTypeName) {
        this.modelTypeName = modelTypeName;
    }

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public String getModeltypeNameEN() {
        return modeltypeNameEN;
    }

    public void setModeltypeNameEN(String modeltypeNameEN) {
        this.modeltypeNameEN = modeltypeNameEN;
    }

    public String getModeltypeNameJP() {
        return modeltypeNameJP;
    }

    public void setModeltypeNameJP(String modeltypeNameJP) {
        this.modeltypeNameJP = modeltypeNameJP;
    }

    public String getModeltypeNameCN() {
        return modeltypeNameCN;
    }

    public void setModeltypeNameCN(String modeltypeNameCN) {
        this.modeltypeNameCN = modeltypeNameCN;
    }

}
