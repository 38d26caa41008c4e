<#include "../baolipay/error.ftl">
