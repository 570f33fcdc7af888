package avalon.controlcenter.controlcenterios;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
