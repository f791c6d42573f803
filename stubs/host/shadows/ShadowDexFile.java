// Host stand-in for dalvik.system.DexFile: Robolectric has no dex files, so entries() lists ARouter's route classes from the class folders
// on the class path (the build unpacks the AARs' classes there).
package shadows;

import dalvik.system.DexFile;
import java.io.File;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DexFile.class)
public class ShadowDexFile {
  private static final String ROUTES = "com/alibaba/android/arouter/routes";

  @Implementation
  protected void __constructor__(String fileName) {
  }

  @Implementation
  protected static DexFile loadDex(String sourcePathName, String outputPathName, int flags) throws Exception {
    return new DexFile(sourcePathName);
  }

  /**
   * Lists only class names found under the routes folder in directory class-path entries and skips
   * jars, whereas DexFile.entries lists every class in the opened dex file.
   */
  @Implementation
  protected Enumeration<String> entries() {
    Set<String> names = new TreeSet<>();
    try {
      Enumeration<URL> urls = ShadowDexFile.class.getClassLoader().getResources(ROUTES);
      while (urls.hasMoreElements()) {
        URL url = urls.nextElement();
        if (url.getProtocol().equals("file")) {
          for (String name : new File(url.toURI()).list()) {
            add(names, ROUTES + "/" + name);
          }
        }
      }
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
    return Collections.enumeration(names);
  }

  @Implementation
  protected void close() {
  }

  private static void add(Set<String> names, String path) {
    if (path.startsWith(ROUTES + "/") && path.endsWith(".class")) {
      names.add(path.substring(0, path.length() - 6).replace('/', '.'));
    }
  }
}
