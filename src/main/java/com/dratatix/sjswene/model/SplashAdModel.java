/*
 * Holds one splash ad record annotated for Gson and decides whether it may be shown and for how
 * long. isValid requires Code equal to 1 and a non-empty ImgUrl, then calls isAdTimeValid. That
 * method parses StartTime and EndTime through parseServerTime and checks that the current device
 * time falls inside the inclusive window. getValidatedDuration separately clamps Duration. The
 * time check logs each rejection under TAG and returns false instead of throwing.
 */
package com.dratatix.sjswene.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SplashAdModel {
  private static final String TAG = "[SplashAd]";

  // 广告基本信息
  @SerializedName(value = "splashId", alternate = {"SplashId"})
  private int SplashId;

  /**
   * With both value and alternate set, Gson accepts either the lower-camel key or the capitalised
   * key when reading, and writes the lower-camel key when serialising; the same applies to each
   * annotated field here.
   */
  @SerializedName(value = "imgUrl", alternate = {"ImgUrl"})
  private String ImgUrl;

  @SerializedName(value = "duration", alternate = {"Duration"})
  private int Duration;

  @SerializedName(value = "clickUrl", alternate = {"ClickUrl"})
  private String ClickUrl;

  @SerializedName(value = "startTime", alternate = {"StartTime"})
  private String StartTime; // 格式：yyyy-MM-dd HH:mm:ss

  @SerializedName(value = "endTime", alternate = {"EndTime"})
  private String EndTime; // 格式：yyyy-MM-dd HH:mm:ss

  @SerializedName(value = "skipEnabled", alternate = {"SkipEnabled"})
  private boolean SkipEnabled;

  // 可能的错误信息
  private int Code;
  /**
   * Code and Content carry no annotation, so Gson binds them only to keys spelled exactly Code and
   * Content.
   */
  private String Content;

  // Getters and Setters
  public int getSplashId() {
    return SplashId;
  }

  public void setSplashId(int splashId) {
    this.SplashId = splashId;
  }

  public String getImgUrl() {
    return ImgUrl;
  }

  public void setImgUrl(String imgUrl) {
    this.ImgUrl = imgUrl;
  }

  public int getDuration() {
    return Duration;
  }

  public void setDuration(int duration) {
    this.Duration = duration;
  }

  public String getClickUrl() {
    return ClickUrl;
  }

  public void setClickUrl(String clickUrl) {
    this.ClickUrl = clickUrl;
  }

  public String getStartTime() {
    return StartTime;
  }

  public void setStartTime(String startTime) {
    this.StartTime = startTime;
  }

  public String getEndTime() {
    return EndTime;
  }

  public void setEndTime(String endTime) {
    this.EndTime = endTime;
  }

  public boolean isSkipEnabled() {
    return SkipEnabled;
  }

  public void setSkipEnabled(boolean skipEnabled) {
    this.SkipEnabled = skipEnabled;
  }

  public int getCode() {
    return Code;
  }

  public void setCode(int code) {
    this.Code = code;
  }

  public String getContent() {
    return Content;
  }

  public void setContent(String content) {
    this.Content = content;
  }

  /**
   * 判断广告数据是否有效
   *
   * @return true-有效，false-无效
   */
  public boolean isValid() {
    // A Code other than 1 rejects the record before ImgUrl or the times are looked at, so a
    // response carrying only Code and Content yields false without any logging.
    if (Code != 1) {
      return false;
    }

    if (TextUtils.isEmpty(ImgUrl)) {
      return false;
    }

    // 校验显示时间是否有效
    return isAdTimeValid();
  }

  /**
   * 校验当前时间是否在广告的显示时间范围内
   *
   * @return true-当前时间在广告显示时间范围内，false-不在范围内
   */
  public boolean isAdTimeValid() {
    // A parse error or any other Exception below ends in false, so exceptions are not passed up to
    // isValid.
    try {
      // 如果开始时间或结束时间为空，默认认为无效
      if (TextUtils.isEmpty(StartTime) || TextUtils.isEmpty(EndTime)) {
        Log.w(TAG, "isAdTimeValid: 开始时间或结束时间为空");
        return false;
      }

      // 校验时间格式长度
      if (StartTime.length() < 10 || EndTime.length() < 10) {
        Log.w(TAG, "isAdTimeValid: 时间格式长度不正确");
        return false;
      }

      // 获取当前时间
      Date currentDate = new Date();

      // 精确解析到秒
      Date startDate = parseServerTime(StartTime.trim());
      // Both strings are trimmed first. A 10-character value such as a bare yyyy-MM-dd passes the
      // length check above but fails both formats in parseServerTime, reaches the ParseException
      // handler and returns false.
      Date endDate = parseServerTime(EndTime.trim());

      if (startDate == null || endDate == null) {
        Log.w(TAG, "isAdTimeValid: 解析后的时间对象为null");
        return false;
      }

      // 校验开始时间是否早于结束时间
      if (startDate.after(endDate)) {
        Log.w(TAG, "isAdTimeValid: 开始时间晚于结束时间，数据异常");
        return false;
      }

      // 判断当前时间是否在显示时间范围内
      // 注意：允许等于开始时间和结束时间的情况
      boolean isValid = !currentDate.before(startDate) && !currentDate.after(endDate);

      // Example: start 10:00:00 and end 10:00:30 on the same day, with the current time exactly
      // 10:00:30, gives true because the window is closed at both ends; one second later gives
      // false.
      Log.d(
          TAG,
          String.format(
              "isAdTimeValid: 广告ID=%d, 开始时间=%s, 结束时间=%s, 是否有效=%b",
              SplashId, StartTime, EndTime, isValid));

      return isValid;

    } catch (ParseException e) {
      Log.e(TAG, "isAdTimeValid: 解析时间失败，StartTime=" + StartTime + ", EndTime=" + EndTime, e);
      return false;
    } catch (Exception e) {
      Log.e(TAG, "isAdTimeValid: 验证时间有效性时发生异常", e);
      return false;
    }
  }

  /**
   * 适应服务器时间格式的解析方法
   *
   * <p>支持的格式：yyyy-MM-dd HH:mm:ss 和 yyyy-MM-dd'T'HH:mm:ss
   *
   * @param timeStr 时间字符串
   * @return 解析后的Date对象
   * @throws ParseException 解析失败时抛出
   */
  private Date parseServerTime(String timeStr) throws ParseException {
    // 按照特定的时间格式进行解析
    SimpleDateFormat[] formats = {
      new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()),
      new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
    };

    // The formatters are created fresh on each call, which keeps the non-thread-safe
    // SimpleDateFormat from being shared between calls or threads.
    ParseException lastException = null;

    // Formats are tried in order, the space-separated form first and then the T form. The first
    // success returns at once, and each failure is kept so that the last one is rethrown.
    for (SimpleDateFormat format : formats) {
      try {
        // parse(String) reads from the start of the text and need not consume all of it, so
        // characters after the seconds are ignored. The formats are lenient by default, and times
        // are read in the device's default time zone.
        return format.parse(timeStr);
      } catch (ParseException e) {
        lastException = e;
      }
    }

    // 如果所有格式都解析失败，抛出异常
    throw lastException != null ? lastException : new ParseException(timeStr, 0);
  }

  /** 获取验证后的显示时长（秒） */
  public int getValidatedDuration() {
    // Examples: a Duration of 0 or -5 returns the default 3, a Duration of 15 returns the ceiling
    // 10, and a Duration of 7 is returned unchanged.
    int validDuration = Duration;
    // 设置默认值和边界
    if (validDuration <= 0) {
      Log.d(TAG, String.format("getValidatedDuration: 时长无效(%d)，使用默认值", validDuration));
      return 3;
    }

    // 最小显示时间
    if (validDuration < 1) {
      Log.d(TAG, String.format("getValidatedDuration: 时长过短(%d)，使用最小值", validDuration));
      return 1;
    }

    // 最大显示时间
    if (validDuration > 10) {
      Log.d(TAG, String.format("getValidatedDuration: 时长过长(%d)，使用最大值", validDuration));
      return 10;
    }

    return validDuration;
  }

  @Override
  public String toString() {
    try {
      return "SplashAdModel{"
          + "SplashId="
          + SplashId
          + ", ImgUrl='"
          + (ImgUrl != null ? ImgUrl : "null")
          + '\''
          + ", Duration="
          + Duration
          + ", ClickUrl='"
          + (ClickUrl != null ? ClickUrl : "null")
          + '\''
          + ", StartTime='"
          + (StartTime != null ? StartTime : "null")
          + '\''
          + ", EndTime='"
          + (EndTime != null ? EndTime : "null")
          + '\''
          + ", SkipEnabled="
          + SkipEnabled
          + ", Code="
          + Code
          + ", Content='"
          + (Content != null ? Content : "null")
          + '\''
          + '}';
    } catch (Exception e) {
      Log.e(TAG, "toString: 生成字符串时发生异常", e);
      return "SplashAdModel{toString failed}";
    }
  }
}
