/*
 * Boots the Spring application with component scanning over all com.milalor packages, so the db
 * services and Redis utilities load. It also registers the MyBatis mappers and turns on
 * @Transactional support.
 */
package com.milalor.h5server;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@SpringBootApplication(scanBasePackages = "com.milalor")
@MapperScan("com.milalor.db.mapper")
@EnableTransactionManagement
public class H5serverApplication {

	public static void main(String[] args) {
		SpringApplication.run(H5serverApplication.class, args);
	}
}
