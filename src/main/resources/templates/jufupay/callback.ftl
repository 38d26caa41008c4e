<#include "../baolipay/callback.ftl">
