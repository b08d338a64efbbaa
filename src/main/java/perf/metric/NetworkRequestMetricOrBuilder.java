package perf.metric;

import com.google.firebase.perf.v1.NetworkRequestMetric;
import com.google.firebase.perf.v1.ApplicationInfo;
import com.google.firebase.perf.v1.GaugeMetric;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * NetworkRequestMetricOrBuilder 是一个传输用的协议类
 */
public interface NetworkRequestMetricOrBuilder extends MessageLiteOrBuilder {

    /**
     * 用来表示是否有包信息体
     *
     * @return true / false
     */
    boolean hasApplicationInfo();

    /**
     * 用来表示是否有网络指标
     *
     * @return true / false
     */
    boolean hasNetworkMetric();

    /**
     * 获取应用信息体
     *
     * @return application info
     */
    ApplicationInfo getApplicationInfo();

    /**
     * 获取网络指标
     *
     * @return {@link NetworkRequestMetric}
     */
    NetworkRequestMetric getNetworkRequestMetric();

    /**
     * 用来表示是否有设备的硬件性能指标
     *
     * @return true / false
     */
    boolean hasGaugeMetric();

    /**
     * 获取设备的硬件性能指标
     *
     * @return {@link GaugeMetric}
     */
    GaugeMetric getGaugeMetric();
}
