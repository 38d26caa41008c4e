/*
 * User reads and writes. addVipDays extends from the later of the current end and now. For
 * example, an end 3 days ahead plus 30 becomes 33 days ahead, and a past or null end plus 30
 * becomes now plus 30.
 */
package com.milalor.db.mapper;

import com.milalor.db.entity.MhUserEntity;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface MhUserMapper {

	/**
	 * Filters on whichever of id and username are set. With both null, LIMIT 1 without ORDER BY
	 * returns an arbitrary row.
	 */
	@Select("<script>SELECT * FROM mh_user<where><if test='id != null'> AND id = #{id}</if>"
			+ "<if test='username != null'> AND username = #{username}</if></where> LIMIT 1</script>")
	MhUserEntity queryInfoByEntity(MhUserEntity user);

	/**
	 * Status is fixed to 1 here, and the password is stored exactly as passed in.
	 */
	@Insert("INSERT INTO mh_user (username, password, status) VALUES (#{username}, #{password}, 1)")
	int insert(@Param("username") String username, @Param("password") String password);

	/**
	 * Returns 0 when no user has this id.
	 */
	@Update("UPDATE mh_user SET password = #{password} WHERE id = #{id}")
	int updatePassword(@Param("id") Long id, @Param("password") String password);

	/**
	 * Returns 0 when no user has this id; the phone value is written as given.
	 */
	@Update("UPDATE mh_user SET phone = #{phone} WHERE id = #{id}")
	int updatePhone(@Param("id") Long id, @Param("phone") String phone);

	/** VIP 到期时间顺延 days 天（已过期则从现在算起） */
	@Update("UPDATE mh_user SET vip_end_time = DATE_ADD(GREATEST(IFNULL(vip_end_time, NOW()), NOW()), INTERVAL #{days} DAY) WHERE id = #{id}")
	int addVipDays(@Param("id") Long id, @Param("days") int days);
}
