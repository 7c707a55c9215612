package b.b.a.c;

/**
 * 混淆名下的调试日志入口，与 LogUtil.d 相同。
 */
public class a_2 {

    public static void a(String tag, String msg) {
        LogUtil.d(tag, msg);
    }
}
