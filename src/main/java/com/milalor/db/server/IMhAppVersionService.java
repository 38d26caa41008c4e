/*
 * Returns the newest app version as a list of zero or one element.
 */
package com.milalor.db.server;

import com.milalor.db.entity.MhAppVersionEntity;

import java.util.List;

public interface IMhAppVersionService {

	List<MhAppVersionEntity> getNewVersionInfo();
}
