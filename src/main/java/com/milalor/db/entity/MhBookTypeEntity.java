package com.milalor.db.entity;

/**
 * 书籍分类
 */
public class MhBookTypeEntity extends DictEntity {
}
