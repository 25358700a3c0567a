package com.demo.ChuangGo;

public class SMS {
    public static String[] array_Ru, array_Fr, array_ES, array_TA, array_De;
}
