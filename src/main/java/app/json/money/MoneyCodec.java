package app.json.money;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Type;
import java.math.BigDecimal;

import javax.money.Monetary;

import org.javamoney.moneta.Money;

import app.support.JsonParser;

import app.common.FrameSink;

import app.util3.AdRenderer;
import app.util3.AspectRatioViewHolder;
import app.util3.MakeupListener;

public final class MoneyCodec implements AspectRatioViewHolder, FrameSink {
    public static final MoneyCodec INSTANCE = new MoneyCodec();

    @Override
    public final int getFastMatchToken() {
        return 0;
    }

    @Override
    public final Object deserialize(JsonParser parser, Type type, Object fieldName) {
        JSONObject jsonObject = parser.parseObject();
        Object currency = jsonObject.get("currency");
        // The currency may arrive as an object holding currencyCode or as a plain code string; any
        // other shape leaves the code null.
        String currencyCode = currency instanceof JSONObject ? ((JSONObject) currency).getString("currencyCode") : currency instanceof String ? (String) currency : null;
        Object numberStripped = jsonObject.get("numberStripped");
        // Only a BigDecimal amount is accepted; a missing or otherwise typed numberStripped throws
        // UnsupportedOperationException.
        if (numberStripped instanceof BigDecimal) {
            return Money.of((BigDecimal) numberStripped, Monetary.getCurrency(currencyCode, new String[0]));
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public final void serialize(MakeupListener serializer, Object object, Object fieldName, Type fieldType, int features) {
        Money money = (Money) object;
        if (money == null) {
            serializer.writeNull();
            return;
        }
        BigDecimal numberStripped = money.getNumberStripped();
        AdRenderer writer = serializer.writer;
        writer.writeNumberStripped(numberStripped);
        // The leading ',' separates this field from the amount written just before it.
        writer.writeFieldValue(',', "currency", money.getCurrency().getCurrencyCode());
        // closes the JSON object ('}')
        writer.write(125);
    }
}
