// Stand-in for the ad SDK's next-ad info: the stand-in sends none.
package com.youxiao.ssp.ad.bean;

public class NextAdInfo {
}
