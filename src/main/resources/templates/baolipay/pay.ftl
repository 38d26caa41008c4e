<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>支付</title></head>
<body onload="document.forms[0].submit()">
<form method="post" action="${payUrl}">
<#list ["pay_memberid", "pay_orderid", "pay_applydate", "pay_bankcode", "pay_notifyurl", "pay_callbackurl", "pay_amount", "pay_productname", "pay_md5sign"] as name>
	<input type="hidden" name="${name}" value="${.vars[name]?html}">
</#list>
	<noscript><button type="submit">去支付</button></noscript>
</form>
</body>
</html>
