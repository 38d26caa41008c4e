/*
 * Sends a six-digit verification code through the SMS gateway and records it only after the send
 * succeeds. As a result, the stored codes for a phone are ones the gateway accepted. Send failures
 * are logged and reported as false rather than thrown.
 */
package com.milalor.db.server.impl;

import com.milalor.common.utils.RandomNub;
import com.milalor.db.mapper.MhSmsRecordMapper;
import com.milalor.db.server.IMhSmsRecordService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

@Service
public class MhSmsRecordServiceImpl implements IMhSmsRecordService {

	private static final Logger logger = LoggerFactory.getLogger(MhSmsRecordServiceImpl.class);

	@Autowired
	private MhSmsRecordMapper smsRecordMapper;

	/** 短信网关地址 */
	@Value("${sms.url}")
	private String smsUrl;

	@Override
	public Boolean sendRandomCode(Long userId, String phone) {
		// nextInt(900000) gives 0 to 899999, so the code runs from 100000 to 999999 and always has
		// six digits.
		String code = String.valueOf(100000 + RandomNub.RANDOM.nextInt(900000));
		MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
		form.add("phone", phone);
		form.add("text", "您的验证码是：" + code);
		try {
			new RestTemplate().postForEntity(smsUrl, form, String.class);
		} catch (RestClientException e) {
			logger.error("短信发送失败：{}", e.getMessage());
			return false;
		}
		// Runs only after the send; a gateway error returns before this line and leaves no code
		// for banding to match.
		smsRecordMapper.insert(userId, phone, code);
		return true;
	}
}
