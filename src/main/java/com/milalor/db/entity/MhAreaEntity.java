package com.milalor.db.entity;

/**
 * 地区
 */
public class MhAreaEntity extends DictEntity {
}
