<#include "../baolipay/pay.ftl">
