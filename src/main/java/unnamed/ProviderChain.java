/*
 * Walks the ProviderList from index and finds the first provider whose prefix starts the key. It
 * calls that provider with the key minus the prefix and a new chain starting one past it, so the
 * provider can call next() to defer to later matching providers. When no provider is left, it
 * returns Ellen.UNDEFINED_PARAM.
 */
package unnamed;

import com.lanvitor.android.core.autoinit.Ellen;
import com.lanvitor.android.core.autoinit.ParamsProvider;

import java.lang.reflect.Type;

final class ProviderChain implements ParamsProvider.Chain {

  private String name;
  private String key;
  private int index;
  private Type type;
  private ProviderList providers;

  ProviderChain(String name, String key, Type type, int index, ProviderList providers) {
    this.name = name;
    this.index = index;
    this.key = key;
    this.type = type;
    this.providers = providers;
  }

  @Override public Object next() {
    while (index < providers.getProviderCount()) {
      ParamsProvider provider = providers.getProvider(index);
      if (key.startsWith(provider.getPrefix())) {
        break;
      }
      index++;
    }

    if (index >= providers.getProviderCount()) {
      return Ellen.UNDEFINED_PARAM;
    }

    ParamsProvider provider = providers.getProvider(index);
    ProviderChain chain = new ProviderChain(name, key, type, index + 1, providers);
    int length = provider.getPrefix().length();
    return provider.getParam(name, key.substring(length), type, chain);
  }
}
