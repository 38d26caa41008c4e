/*
 * Book queries for the home lists, search and detail, plus a hit counter and a share insert.
 * querySearch adds a condition for each non-null filter and for type 2 to 4, and labelid matches
 * one entry of the comma-separated label_ids through FIND_IN_SET. Type 1 only puts update_time
 * first in the ordering. For example, type 3 with areaid 5 gives is_end = 1 AND area_id = 5,
 * ordered by hits.
 */
package com.milalor.db.mapper;

import com.milalor.db.vo.BookDetailVo;
import com.milalor.db.vo.BookVo;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface MhBookMapper {

	/**
	 * Shared select list. Every statement aliases mh_book as b, so each FROM must keep that alias.
	 */
	String BOOK_COLUMNS = "SELECT b.id, b.name, b.author, b.description, b.cover_img, b.banner_img, b.is_end, b.is_vip, b.hits";

	@Select(BOOK_COLUMNS + " FROM mh_book b WHERE b.is_banner = 1 ORDER BY b.recommend DESC, b.id DESC")
	List<BookVo> queryAllBanner();

	/** 人气：章节阅读次数 */
	@Select(BOOK_COLUMNS + " FROM mh_book b ORDER BY b.hits DESC, b.id DESC")
	List<BookVo> queryHot();

	/** 本周推荐：运营推荐权重 */
	@Select(BOOK_COLUMNS + " FROM mh_book b ORDER BY b.recommend DESC, b.id DESC")
	List<BookVo> queryTop();

	/**
	 * The LEFT JOIN keeps books with no subscriptions. COUNT(s.id) skips the null joined ids, so
	 * those books count 0 and sort last.
	 */
	@Select(BOOK_COLUMNS + ", COUNT(s.id) AS subscription_num FROM mh_book b LEFT JOIN mh_book_subscription s ON s.book_id = b.id"
			+ " GROUP BY b.id ORDER BY subscription_num DESC, b.id DESC")
	List<BookVo> querySubscriptionTop();

	/**
	 * RAND() produces a new order on each execution, so separate calls don't share one ordering.
	 */
	@Select(BOOK_COLUMNS + " FROM mh_book b ORDER BY RAND()")
	List<BookVo> queryGuess();

	/** type 1：最新 2：连载中 3：完结 4：VIP */
	@Select("<script>" + BOOK_COLUMNS + " FROM mh_book b<where>"
			+ "<if test='type == 2'> AND b.is_end = 0</if><if test='type == 3'> AND b.is_end = 1</if><if test='type == 4'> AND b.is_vip = 1</if>"
			+ "<if test='typeid != null'> AND b.type_id = #{typeid}</if>"
			+ "<if test='labelid != null'> AND FIND_IN_SET(#{labelid}, b.label_ids)</if>"
			+ "<if test='isend != null'> AND b.is_end = #{isend}</if>"
			+ "<if test='areaid != null'> AND b.area_id = #{areaid}</if></where>"
			+ " ORDER BY <if test='type == 1'>b.update_time DESC,</if> b.hits DESC, b.id DESC</script>")
	List<BookVo> querySearch(@Param("type") Integer type, @Param("typeid") Long typeid, @Param("labelid") Long labelid,
			@Param("isend") Integer isend, @Param("areaid") Long areaid);

	/**
	 * Yields null when no book has this id.
	 */
	@Select(BOOK_COLUMNS + " FROM mh_book b WHERE b.id = #{id}")
	BookDetailVo queryDetail(Long id);

	/**
	 * The increment happens inside the UPDATE itself, so concurrent calls each add one. It returns
	 * 0 for an unknown id.
	 */
	@Update("UPDATE mh_book SET hits = hits + 1 WHERE id = #{id}")
	int addHits(Long id);

	/**
	 * Writes one share row per call and returns the inserted row count.
	 */
	@Insert("INSERT INTO mh_book_share (user_id, book_id) VALUES (#{userId}, #{bookId})")
	int insertShare(@Param("userId") Long userId, @Param("bookId") Long bookId);
}
