package sqlserver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the factory's Microsoft SQL Server, which can't be had here. A JDBC driver for
 * addresses "jdbc:sqlserverstub:" + an H2 address (MODE=MSSQLServer): H2 runs the SQL, and this
 * class adds only what SQL Server does and H2 doesn't, as the app needs it:
 * - the app's date texts bound with setString ("yyyy.MM.dd  HH:mm:ss ", "M/d/yyyy") are read as dates;
 * - a leading "DECLARE @name type = expr;" is folded into the statement that follows it;
 * - "X += value" in an UPDATE, and blanks inside a [bracketed] name, as SQL Server reads them.
 */
public class SqlServerStandIn implements Driver {
    public static final String PREFIX = "jdbc:sqlserverstub:";
    private static final Pattern APP_DATE = Pattern.compile("(\\d{4})\\.(\\d{2})\\.(\\d{2})\\s+(\\d{2}:\\d{2}:\\d{2})\\s*");
    private static final Pattern US_DATE = Pattern.compile("(\\d{1,2})/(\\d{1,2})/(\\d{4})");
    private static final Pattern DECLARE = Pattern.compile("^\\s*DECLARE\\s+@(\\w+)\\s+(\\w+)\\s*=\\s*([^;]+);", Pattern.CASE_INSENSITIVE);

    static {
        try {
            DriverManager.registerDriver(new SqlServerStandIn());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    static String rewrite(String sql) {
        Matcher m = DECLARE.matcher(sql);
        while (m.find()) {
            String value = "CAST(" + m.group(3).trim() + " AS " + m.group(2) + ")";
            sql = sql.substring(m.end()).replaceAll("@" + m.group(1) + "\\b", Matcher.quoteReplacement(value));
            m = DECLARE.matcher(sql);
        }
        return sql.replaceAll("\\[\\s*(\\w+)\\s*\\]", "[$1]").replaceAll("(\\[\\w+\\]|\\b\\w+)\\s*\\+=", "$1 = $1 +");
    }

    static Object wrap(Object target, Class<?> type) {
        InvocationHandler handler = (proxy, method, args) -> {
            String name = method.getName();
            if (args != null && args.length > 0 && args[0] instanceof String
                    && (name.startsWith("prepare") || name.startsWith("execute") || name.equals("addBatch"))) {
                args[0] = rewrite((String) args[0]);
            }
            if (name.equals("setString") && args[1] != null) {
                Matcher d = APP_DATE.matcher((String) args[1]);
                Matcher us = US_DATE.matcher((String) args[1]);
                if (d.matches()) {
                    args[1] = d.group(1) + "-" + d.group(2) + "-" + d.group(3) + " " + d.group(4);
                } else if (us.matches()) {
                    args[1] = String.format("%s-%02d-%02d", us.group(3), Integer.parseInt(us.group(1)), Integer.parseInt(us.group(2)));
                }
            }
            try {
                Object result = method.invoke(target, args);
                if (result instanceof PreparedStatement) {
                    return wrap(result, PreparedStatement.class);
                }
                if (result instanceof Statement) {
                    return wrap(result, Statement.class);
                }
                return result;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        };
        return Proxy.newProxyInstance(SqlServerStandIn.class.getClassLoader(), new Class<?>[]{type}, handler);
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        Connection h2 = new org.h2.Driver().connect(url.substring(PREFIX.length()), info);
        return (Connection) wrap(h2, Connection.class);
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
