package io.dravoza.lumen.delivery.client.core;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "io.dravoza.lumen.delivery.client.core";
  public static final String BUILD_TYPE = "release";
  public static final Integer DC_VERSION_CODE = 22051208;
  public static final String DC_VERSION_NAME = "22.03.4";
  public static final Boolean DC_HAS_MESH = Boolean.TRUE;
  public static final String FLAVOR = "mesh";
  public static final String PLATFORM = "android";
  public static final String SENTRY_ENVIRONMENT = "production";
  public static final String LUMEN_DELIVERY_CLIENT_KEY_METADATA_NAME = "io.dravoza.lumen.delivery.client.DeliveryClientKey";
  public static final String LUMEN_CPP_TARGET = "maestro_mesh";
}
