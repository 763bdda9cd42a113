import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.Set;

/**
 * Rewrites an AAR built on the old support library to androidx: java -cp JETIFIER Jetify.java IN.aar OUT.aar
 * (types without a mapping, such as recyclerview-swipe's own class in the support package, stay as they are)
 */
public class Jetify {
    public static void main(String[] args) {
        Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null)
                .transform2(Set.of(new FileMapping(new File(args[0]), new File(args[1]))), false, false);
    }
}
