/*
 * Holds the ordered ParamsProvider list. ProviderChain tries providers by index, so adding one at
 * position 0 makes it the first one tried.
 */
package unnamed;

import com.lanvitor.android.core.autoinit.ParamsProvider;

import java.util.List;

public class ProviderList {
  private List<ParamsProvider> providers;

  ProviderList(List<ParamsProvider> providers) {
    this.providers = providers;
  }

  ParamsProvider getProvider(int index) {
    return this.providers.get(index);
  }

  int getProviderCount() {
    return providers.size();
  }

  public void addProvider(int position, ParamsProvider paramsProvider) {
    this.providers.add(position, paramsProvider);
  }
}
