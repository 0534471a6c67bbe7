/*
 * Holds the description of one bank as plain fields with getters and setters, and contains no
 * logic. Unlike the option models, it has no translation or rotation values. Instead it carries a
 * name, a text, a height, a string flag and several int settings. Unset numbers read as 0 and
 * unset strings as null.
 */
package com.velralio.ar.marker.model;

/**
 * 打印面板Bank的Model
 */
public class BankModel {

    private int bankId;
    /**
     * An int here, while AdfModel, InnerModel, LctModel and MiddleUnitModel keep their image as a
     * String.
     */
    private int bankImage;
    private String bankName;
    private int bankHeight;
    private String bankText;
    private String bankPath;
    private int bankCapacity;
    /**
     * A free-form String; nothing here restricts its values or checks it against the int settings
     * below. BankChooseListener's callbacks take a String bankFlag of the same type.
     */
    private String bankFlag;
    /**
     * These int settings have no declared range or meaning enforced in this class; each reads 0
     * until set.
     */
    private int bankOwnLct;
    private int bankMultiple;
    private int bankCaster;
    private int bankUnit;
    private int bankOwnFinisher;

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public int getBankImage() {
        return bankImage;
    }

    public void setBankImage(int bankImage) {
        this.bankImage = bankImage;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public int getBankHeight() {
        return bankHeight;
    }

    public void setBankHeight(int bankHeight) {
        this.bankHeight = bankHeight;
    }

    public String getBankText() {
        return bankText;
    }

    public void setBankText(String bankText) {
        this.bankText = bankText;
    }

    public String getBankPath() {
        return bankPath;
    }

    public void setBankPath(String bankPath) {
        this.bankPath = bankPath;
    }

    public int getBankCapacity() {
        return bankCapacity;
    }

    public void setBankCapacity(int bankCapacity) {
        this.bankCapacity = bankCapacity;
    }

    public String getBankFlag() {
        return bankFlag;
    }

    public void setBankFlag(String bankFlag) {
        this.bankFlag = bankFlag;
    }

    public int getBankOwnLct() {
        return bankOwnLct;
    }

    public void setBankOwnLct(int bankOwnLct) {
        this.bankOwnLct = bankOwnLct;
    }

    public int getBankMultiple() {
        return bankMultiple;
    }

    public void setBankMultiple(int bankMultiple) {
        this.bankMultiple = bankMultiple;
    }

    public int getBankCaster() {
        return bankCaster;
    }

    public void setBankCaster(int bankCaster) {
        this.bankCaster = bankCaster;
    }

    public int getBankUnit() {
        return bankUnit;
    }

    public void setBankUnit(int bankUnit) {
        this.bankUnit = bankUnit;
    }

    public int getBankOwnFinisher() {
        return bankOwnFinisher;
    }

    public void setBankOwnFinisher(int bankOwnFinisher) {
        this.bankOwnFinisher = bankOwnFinisher;
    }
}
