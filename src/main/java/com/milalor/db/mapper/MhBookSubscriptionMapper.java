/*
 * Subscriptions: a query by optional book and user, an insert, and a user's subscribed books with
 * their reading state. The list joins read records on both book and user, so another user's
 * progress never marks a book as read. Type 1 keeps rows that have a record, 0 keeps rows without
 * one, and any other value keeps all rows.
 */
package com.milalor.db.mapper;

import com.milalor.db.entity.MhBookSubscriptionEntity;
import com.milalor.db.model.MySubScriptionModel;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface MhBookSubscriptionMapper {

	/**
	 * The where tag drops the leading AND and omits WHERE when both fields are null, so an empty
	 * filter returns every subscription.
	 */
	@Select("<script>SELECT * FROM mh_book_subscription<where><if test='bookId != null'> AND book_id = #{bookId}</if>"
			+ "<if test='userId != null'> AND user_id = #{userId}</if></where></script>")
	List<MhBookSubscriptionEntity> queryAll(MhBookSubscriptionEntity entity);

	/**
	 * The caller supplies createTime; this statement sets no default for it.
	 */
	@Insert("INSERT INTO mh_book_subscription (book_id, user_id, create_time) VALUES (#{bookId}, #{userId}, #{createTime})")
	int insertSelective(MhBookSubscriptionEntity entity);

	/** type 1：已读 0：未读 null：全部 */
	@Select("<script>" + MhBookReadedRecordMapper.MODEL_COLUMNS + " FROM mh_book_subscription s JOIN mh_book b ON b.id = s.book_id"
			+ " LEFT JOIN mh_book_readed_record r ON r.book_id = s.book_id AND r.user_id = s.user_id"
			+ " LEFT JOIN mh_book_section bs ON bs.id = r.section_id WHERE s.user_id = #{userId}"
			+ "<if test='type == 1'> AND r.id IS NOT NULL</if><if test='type == 0'> AND r.id IS NULL</if>"
			+ " ORDER BY s.create_time DESC, s.id DESC</script>")
	List<MySubScriptionModel> queryMySubscriptionList(@Param("userId") Long userId, @Param("type") Integer type);
}
