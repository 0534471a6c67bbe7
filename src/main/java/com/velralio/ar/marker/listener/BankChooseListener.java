package com.velralio.ar.marker.listener;

/**
 * Bank选择的回调接口
 */
public interface BankChooseListener {

    // 配置了OwnFinisher的选中回调
    void chooseBankFlag(String bankFlag);
    // 配置了NoFinisher的选中回调
    void chooseBankNoFinisherFlag(String bankFlag);
    // 不带Bank的选中回调
    void chooseNoBank();


}
