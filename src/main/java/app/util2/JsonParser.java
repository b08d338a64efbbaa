/*
 * Turns fastjson objects and arrays into SPEHideRelease subclass instances. Each instance is built
 * with its no-argument constructor and then given the JSON object through its parse method.
 * parseList handles arrays element by element, and parseListField and parseObject add presence and
 * emptiness checks around it. parseObjectAsync runs parseObject on an RxJava io thread and
 * delivers the result on the Android main thread.
 */
package app.util2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.SPEHideRelease;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class JsonParser {

  /**
   * A null or empty array gives an empty mutable list, not null. Otherwise the list holds one
   * instance per element, in array order.
   */
  public static <T extends SPEHideRelease> List<T> parseList(JSONArray jsonArray, Class<T> clazz) {
    List<T> list = new ArrayList<>();

    if (null == jsonArray || jsonArray.size() <= 0) {
      return list;
    }

    for (int i = 0; i < jsonArray.size(); i++) {
      T msg = null;
      try {
        // clazz needs an accessible no-argument constructor for newInstance.
        msg = clazz.newInstance();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InstantiationException e) {
        e.printStackTrace();
      }

      msg.parse(jsonArray.getJSONObject(i));
      list.add(msg);
    }

    return list;
  }

  /**
   * Returns null when the key is absent. When the key is present but its value is a null or empty
   * array, it returns an empty list, so callers can tell the two cases apart.
   */
  public static <T extends SPEHideRelease> List<T> parseListField(JSONObject jsonObject, String field, Class<T> clazz) {
    if (jsonObject.containsKey(field)) {
      return parseList(jsonObject.getJSONArray(field), clazz);
    }
    return null;
  }

  public static <T extends SPEHideRelease> T parseObject(JSONObject jsonObject, Class<T> clazz) {
    // A null or empty object gives null instead of an instance with nothing parsed.
    if (null == jsonObject || jsonObject.isEmpty()) {
      return null;
    }

    T msg = null;

    try {
      msg = clazz.newInstance();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InstantiationException e) {
      e.printStackTrace();
    }

    msg.parse(jsonObject);

    return msg;
  }

  /** Another name callers use for parseObject. */
  public static <T extends SPEHideRelease> T getObject(JSONObject jsonObject, Class<T> clazz) {
    return parseObject(jsonObject, clazz);
  }

  /**
   * defer postpones the parse until subscription, so it runs on the io scheduler rather than on
   * the caller's thread.
   */
  public static <T extends SPEHideRelease> Observable<T> parseObjectAsync(JSONObject jsonObject, Class<T> clazz) {
    // The same null and empty rules as parseObject apply inside the lambda.
    // A null result completes without emitting an item.
    return Observable.defer(() -> {
          T result = parseObjectInternal(jsonObject, clazz);
          return result == null ? Observable.<T>empty() : Observable.just(result);
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Declared to throw Exception so the defer supplier can call it. An exception thrown while
   * parsing reaches the subscriber as onError.
   */
  private static <T extends SPEHideRelease> T parseObjectInternal(JSONObject jsonObject, Class<T> clazz) throws Exception {
      return parseObject(jsonObject, clazz);
  }
}
