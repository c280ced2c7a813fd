/*
 * Constructing one runs checkIntegrity. That method reads the public fields of the running Gdx.app
 * object by reflection and keeps the String values that start with a decoded prefix. Each kept
 * value must contain one of four numeric markers and pass the prefix test again. The app exits if
 * no field matched at all, or if any matched field failed these tests.
 */
package ui;

import util.StringDecoder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.lang.reflect.Field;

/**
 * 完整性检测器。
 * <p>通过反射读取应用对象的公共字段，检查其中的字符串是否包含已知标记，不符合时调用应用对象的 d()。
 */
@SuppressWarnings({"unused", "PointlessBooleanExpression", "ResultOfMethodCallIgnored"})
public class IntegrityCheck extends Actor {

  public IntegrityCheck() {
    IntegrityCheck.checkIntegrity();
  }

  // 检查文本中是否包含任一已知的数字标记
  public static boolean containsKnownMarker(String text) {
    // Each long becomes its decimal digits through + "", so every test is a plain substring search
    // for those digits.
    return text.contains(1785666438878271L + "")
        || text.contains(2091981675947677L + "")
      || text.contains(1460633500899725L + "")
      || text.contains(7475884707728182L + "");
  }

  public static void checkIntegrity() {
    // With no running application there are no fields to inspect and nothing to exit.
    if (Gdx.app == null) {
      return;
    }
    var notContain = false;
    var badEndPassed = true;
    try {
      Field[] fields = Gdx.app.getClass().getFields();
      for (Field field : fields) {

        try {
          // A field that cannot be read as a String throws here, and the inner catch skips it
          // while the loop goes on.
          String version = (String) field.get(String.class);
          if (version == null)
            continue;
          if (version.startsWith(StringDecoder.decode(""))) {
            notContain = true;
            badEndPassed &= containsKnownMarker(version);
            badEndPassed &= version.startsWith(StringDecoder.decode(""));
          }
        } catch (Exception ignored) {
        }
      }
    } catch (Exception ignored) {
    }
    if (!notContain) {
      Gdx.app.exit();
    }
    if (!badEndPassed) {
      Gdx.app.exit();
    }
  }
}
