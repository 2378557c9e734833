package com.belbetix.fusefm.Utils;

/** The store's address and access token are settings: system properties override them. */
public class URLs {

    public static final int Glide_Timeout = 30000;

    public static String STOREFRONT_URL = System.getProperty("fusefm.store", "http://127.0.0.1:8080/api/graphql.json");

    public static String STOREFRONT_ACCESS_TOKEN = System.getProperty("fusefm.token", "");
}
