package com.obrofen.products.sensors;

/**
 * 数据采集处理接口
 */
public interface SenserTag {
}
