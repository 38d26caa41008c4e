/*
 * Lists report types, filtered by the entity's status when it is set.
 */
package com.milalor.db.server;

import com.milalor.db.entity.MhReportTypeEntity;

import java.util.List;

public interface IMhReportTypeService {

	List<MhReportTypeEntity> queryAll(MhReportTypeEntity entity);
}
