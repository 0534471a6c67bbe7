package com.velralio.ar.marker.listener;

/**
 * 下载过程中的回调接口
 */
public interface ModelStatusUpdateListener {
    // 下载处理完成
    void setDownloadPath(String path);

    // 删除上一次选择的打印机
    void deleteChoosePrinter(int modelId);

}
