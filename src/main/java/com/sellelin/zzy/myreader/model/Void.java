package com.sellelin.zzy.myreader.model;

/**
 * Desc：主要是用来数据返回 无值 占位
 */

public final class Void {
}
