package com.milalor.db.entity;

/**
 * 举报类型
 */
public class MhReportTypeEntity extends DictEntity {
}
