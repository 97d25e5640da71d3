package com.elvetra.julong.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Small helpers: md5, money, times, html and phone checks. */
public class MyUtils {

    /** md5 of the UTF-8 bytes as lower-case hex. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fen to yuan with two decimals: "3000" -> "30.00"; empty or bad text -> "0.00". */
    public static String getPrice(String fen) {
        try {
            return new BigDecimal(fen.trim()).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return "0.00";
        }
    }

    /** Remaining milliseconds as HH:mm:ss; hours may pass 24. */
    public static String getGapTime(long ms) {
        long s = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /** Milliseconds (as text) formatted with the pattern. */
    public static String stampToDate(String millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(millis.trim())));
    }

    /** Wraps an html fragment in a page whose images fit the width. */
    public static String getHtmlData(String body) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>img{width:100% !important;height:auto;}</style></head><body>"
                + (body == null ? "" : body) + "</body></html>";
    }

    /** Mainland mobile number: 1[3-9] and nine more digits. */
    public static boolean isMobileNO(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("1[3-9]\\d{9}");
    }

    /** "yyyy-M-d" to a Calendar (today when the text does not parse). */
    public static Calendar StringTocalendar(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-M-d", Locale.US).parse(date));
        } catch (ParseException e) {
            // keep today
        }
        return calendar;
    }

    /** Today. */
    public static Calendar dateToCalendar() {
        return Calendar.getInstance();
    }
}
