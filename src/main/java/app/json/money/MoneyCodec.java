/*
 * Reads and writes fastjson values as Moneta Money objects through one shared codec instance.
 * Writing emits an object with a numberStripped amount and a currency code string. Reading accepts
 * that shape, and also a currency given as a nested object holding currencyCode. It then builds
 * Money from the amount and Monetary's currency lookup.
 */
package app.json.money;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Type;
import java.math.BigDecimal;

import javax.money.Monetary;

import org.javamoney.moneta.Money;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.SerializeWriter;

public final class MoneyCodec implements ObjectDeserializer, ObjectSerializer {
    public static final MoneyCodec INSTANCE = new MoneyCodec();

    @Override
    public final int getFastMatchToken() {
        return 0;
    }

    @Override
    public final Object deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        JSONObject jsonObject = parser.parseObject();
        Object currency = jsonObject.get("currency");
        // The currency is either a nested object whose currencyCode is read, or a plain code
        // string such as "EUR"; any other type leaves the code null.
        String currencyCode = currency instanceof JSONObject ? ((JSONObject) currency).getString("currencyCode") : currency instanceof String ? (String) currency : null;
        Object numberStripped = jsonObject.get("numberStripped");
        // Only a numeric amount is accepted; a missing or otherwise typed numberStripped throws
        // UnsupportedOperationException.
        if (numberStripped instanceof Number) {
            // A number that is not already a BigDecimal goes through its text form, so a Double
            // 1.5 becomes exactly 1.5 and an Integer 3 becomes 3.
            BigDecimal amount = numberStripped instanceof BigDecimal ? (BigDecimal) numberStripped : new BigDecimal(numberStripped.toString());
            return Money.of(amount, Monetary.getCurrency(currencyCode, new String[0]));
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public final void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) {
        Money money = (Money) object;
        if (money == null) {
            serializer.writeNull();
            return;
        }
        // Moneta gives the amount with trailing zeros stripped, so 10.50 is written as 10.5.
        BigDecimal numberStripped = money.getNumberStripped();
        SerializeWriter writer = serializer.out;
        // Writes the opening brace together with the first field, and the currency follows after a
        // comma, giving {"numberStripped":10.5,"currency":"EUR"}.
        writer.writeFieldValue('{', "numberStripped", numberStripped);
        writer.writeFieldValue(',', "currency", money.getCurrency().getCurrencyCode());
        // closes the JSON object ('}')
        writer.write(125);
    }
}
