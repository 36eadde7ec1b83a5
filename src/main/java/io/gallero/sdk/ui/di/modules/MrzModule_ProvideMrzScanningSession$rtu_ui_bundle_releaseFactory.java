/*
 * Exposes MrzModule's scanning session as a dependency. get forwards to the module on every call
 * and takes no other inputs, so the factory needs only the module instance.
 */
package io.gallero.sdk.ui.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.view.mrz.MrzScanningSession;

public final class MrzModule_ProvideMrzScanningSession$rtu_ui_bundle_releaseFactory implements Factory<MrzScanningSession> {
  private final MrzModule module;

  public MrzModule_ProvideMrzScanningSession$rtu_ui_bundle_releaseFactory(MrzModule module) {
    this.module = module;
  }

  @Override
  public MrzScanningSession get() {
    return provideMrzScanningSession$rtu_ui_bundle_release(module);
  }

  public static MrzModule_ProvideMrzScanningSession$rtu_ui_bundle_releaseFactory create(
      MrzModule module) {
    return new MrzModule_ProvideMrzScanningSession$rtu_ui_bundle_releaseFactory(module);
  }

  public static MrzScanningSession provideMrzScanningSession$rtu_ui_bundle_release(MrzModule instance) {
    // If the module returns null, a NullPointerException is thrown here instead of handing null to
    // users of the session.
    return Preconditions.checkNotNullFromProvides(instance.provideMrzScanningSession$rtu_ui_bundle_release());
  }
}
