package com.velralio.ar.marker.listener;

import com.velralio.ar.marker.model.AdfModel;
import com.velralio.ar.marker.model.InnerModel;
import com.velralio.ar.marker.model.LctModel;
import com.velralio.ar.marker.model.MiddleUnitModel;
import com.velralio.ar.marker.model.OthersParameter;

import java.util.List;

/**
 * 选项参数选择的回调接口
 */
public interface OptionsChooseListener {

    // 获取LCT参数
    void chooseLct(LctModel lctModel);
    // 不带LCT
    void chooseNoLct();
    // 获取Inner参数
    void chooseInner(InnerModel innerModel);
    // 不带Inner
    void chooseNoInner();
    // 获取ADF参数
    void chooseAdf(AdfModel adfModel);
    // 获取MiddleUnit参数
    void chooseMiddleUnit(MiddleUnitModel middleUnitModel);
    // 获取OthersParameter参数
    void chooseOthers(List<OthersParameter> others);

}
