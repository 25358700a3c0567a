package com.meltazo.ip116.utils;

public class ImageFetcher {
}
