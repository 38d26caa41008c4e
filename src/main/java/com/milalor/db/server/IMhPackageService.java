/*
 * Lists the VIP packages that can currently be bought.
 */
package com.milalor.db.server;

import com.milalor.db.entity.MhPackageEntity;

import java.util.List;

public interface IMhPackageService {

	/** 在售套餐 */
	List<MhPackageEntity> getPackageList();
}
