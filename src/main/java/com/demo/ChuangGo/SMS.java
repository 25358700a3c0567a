package com.demo.ChuangGo;

/**
 * Per-language prefixes of the zone-name messages that Zone sends one zone at a time: entry n is
 * put before the text of zone n+1.
 */
public class SMS {
    public static String[] array_Ru = { "Зона 1: ", "Зона 2: ", "Зона 3: ", "Зона 4: " };
    public static String[] array_Fr = { "Zone 1 : ", "Zone 2 : ", "Zone 3 : ", "Zone 4 : " };
    public static String[] array_ES = { "Zona 1: ", "Zona 2: ", "Zona 3: ", "Zona 4: " };
    public static String[] array_TA = { "โซน 1: ", "โซน 2: ", "โซน 3: ", "โซน 4: " };
    public static String[] array_De = { "Zone 1: ", "Zone 2: ", "Zone 3: ", "Zone 4: " };
}
