package com.projects.fixtrade;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.id_HCMOman";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "HCM";
  public static final String APP_FLAVOR = "HCM";
  public static final String type = "HCM";
  public static final int VERSION_CODE = 2000;
  public static final String VERSION_NAME = "2.0.0";
  public static final String base_url = "https://api.example/NewEtradeService/";
  public static final String base_url_demo = "https://api.example/NewEtradeService/";
  public static final String base_url_signalr = "https://api.example/NewEtradeService/";
  public static final String base_url_signalr_demo = "https://api.example/NewEtradeService/";
  public static final String chart_link_home = "https://charts.example/tradingView/?symbol=ExchangeId-IndicyId&CompName=ExchangeId-IndicyIdComp&Exchange=ExchangeId&theme=ThemeId&ChartType=mountain";
  public static final String chart_link_home_inside = "https://charts.example/tradingView/?symbol=ExchangeId-IndicyId&CompName=ExchangeId-IndicyIdComp&Exchange=ExchangeId&theme=ThemeId&ChartType=candle";
  public static final String chart_stock_details = "https://charts.example/tradingView/?symbol=SymbolId&CompName=SymbolId&Exchange=ExchangeId&theme=ThemeId&ChartType=mountain";
  public static final String chart_stock_details_inside = "https://charts.example/tradingView/?symbol=SymbolId&CompName=SymbolId&Exchange=ExchangeId&theme=ThemeId&ChartType=candle";
  public static final String defaultPage = "p2";
  public static final String label = "HCM";
}
