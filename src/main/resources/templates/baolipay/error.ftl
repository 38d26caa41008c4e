<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>支付</title></head>
<body><p>${errorInfo}</p></body>
</html>
