package com.milalor.db.entity;

/**
 * 标签
 */
public class MhLabelEntity extends DictEntity {
}
