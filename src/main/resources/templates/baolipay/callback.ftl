<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>支付结果</title></head>
<body><p><#if isOk == "OK">支付成功<#else>支付失败</#if></p></body>
</html>
