/*
 * Builds the camera filter catalogue as one flat list of FilterBean entries and sends it through a
 * flow collector in a single emission. A map from filter name to default strength supplies each
 * bean's second constructor argument. The list itself is assembled by hand in display order. The
 * last argument sorts entries into groups: 0 holds only "origin", 1 repeats the first filter of
 * each category, and 2 through 11 hold each category's full run. The collector receives the whole
 * catalogue at once: 74 entries drawn from 64 distinct names.
 */
package com.fenvaro.camera.makeup.data

import app.filter2.FilterBean
import kotlinx.coroutines.flow.FlowCollector

/**
 * 滤镜列表发射
 */
suspend fun FlowCollector<List<FilterBean>>.emitFilters(owner: MeasureHeightsTask) {
    // The receiver is the collector of the surrounding flow, and owner only supplies the source
    // read here. Every default below is 0.40 except "origin", which is 0.0, so the unfiltered
    // entry starts with zero strength. Each entry reads its value with !!, so a name missing from
    // this map throws NullPointerException while the list is being built. Adding a filter
    // therefore needs a matching key here, while a key with no FilterBean is simply never read.
    // For example, "fennen4" has neither a key nor an entry, so nothing fails.
    val source = owner.source
    // 各滤镜的默认值
    val defaultValueMap = hashMapOf(
        "origin" to 0.0,
        "ziran1" to 0.40, "ziran2" to 0.40, "ziran3" to 0.40, "ziran4" to 0.40,
        "ziran5" to 0.40, "ziran6" to 0.40, "ziran7" to 0.40, "ziran8" to 0.40,
        "zhiganhui1" to 0.40, "zhiganhui2" to 0.40, "zhiganhui3" to 0.40, "zhiganhui4" to 0.40,
        "zhiganhui5" to 0.40, "zhiganhui6" to 0.40, "zhiganhui7" to 0.40, "zhiganhui8" to 0.40,
        "mitao1" to 0.40, "mitao2" to 0.40, "mitao3" to 0.40, "mitao4" to 0.40,
        "mitao5" to 0.40, "mitao6" to 0.40, "mitao7" to 0.40, "mitao8" to 0.40,
        "bailiang1" to 0.40, "bailiang2" to 0.40, "bailiang3" to 0.40, "bailiang4" to 0.40,
        "bailiang5" to 0.40, "bailiang6" to 0.40, "bailiang7" to 0.40,
        "fennen1" to 0.40, "fennen2" to 0.40, "fennen3" to 0.40, "fennen5" to 0.40,
        "fennen6" to 0.40, "fennen7" to 0.40, "fennen8" to 0.40,
        "lengsediao1" to 0.40, "lengsediao2" to 0.40, "lengsediao3" to 0.40, "lengsediao4" to 0.40,
        "lengsediao7" to 0.40, "lengsediao8" to 0.40, "lengsediao11" to 0.40,
        "nuansediao1" to 0.40, "nuansediao2" to 0.40,
        "gexing1" to 0.40, "gexing2" to 0.40, "gexing3" to 0.40, "gexing4" to 0.40,
        "gexing5" to 0.40, "gexing7" to 0.40, "gexing10" to 0.40, "gexing11" to 0.40,
        "xiaoqingxin1" to 0.40, "xiaoqingxin3" to 0.40, "xiaoqingxin4" to 0.40, "xiaoqingxin6" to 0.40,
        "heibai1" to 0.40, "heibai2" to 0.40, "heibai3" to 0.40, "heibai4" to 0.40,
    )

    // emit suspends until the collector has handled the list, and only this one list is sent.
    // Within a category, the third and fourth numbers are the same for every filter and match that
    // category's group-1 entry, while the first two numbers differ per filter. The group-1 entries
    // reuse the exact arguments of each category's first filter. As a result, "ziran1" appears
    // twice, once with group 1 and once with group 2, and a lookup by name alone will find two
    // beans. Group numbers follow category order, from 2 for 自然 up to 11 for 个性.
    emit(
        arrayListOf(
            // 基础
            FilterBean("origin", defaultValueMap["origin"]!!,
                2131755455, 2132017939, 2131231395, 2131100035, 0),
            // 每个分类的第一项（分组 1）
            // 自然
            FilterBean("ziran1", defaultValueMap["ziran1"]!!,
                2131755422, 2132017963, 2131231398, 2131100038, 1),
            // 质感灰
            FilterBean("zhiganhui1", defaultValueMap["zhiganhui1"]!!,
                2131755440, 2132017954, 2131231397, 2131100037, 1),
            // 蜜桃
            FilterBean("mitao1", defaultValueMap["mitao1"]!!,
                2131755432, 2132017928, 2131231393, 2131100033, 1),
            // 白亮
            FilterBean("bailiang1", defaultValueMap["bailiang1"]!!,
                2131755389, 2132017886, 2131231388, 2131100028, 1),
            // 粉嫩
            FilterBean("fennen1", defaultValueMap["fennen1"]!!,
                2131755396, 2132017894, 2131231389, 2131100029, 1),
            // 冷色调
            FilterBean("lengsediao1", defaultValueMap["lengsediao1"]!!,
                2131755415, 2132017920, 2131231392, 2131100032, 1),
            // 暖色调
            FilterBean("nuansediao1", defaultValueMap["nuansediao1"]!!,
                2131755430, 2132017937, 2131231394, 2131100034, 1),
            // 小清新
            FilterBean("xiaoqingxin1", defaultValueMap["xiaoqingxin1"]!!,
                2131755448, 2132017949, 2131231396, 2131100036, 1),
            // 黑白
            FilterBean("heibai1", defaultValueMap["heibai1"]!!,
                2131755411, 2132017914, 2131231391, 2131100031, 1),
            // 个性
            FilterBean("gexing1", defaultValueMap["gexing1"]!!,
                2131755403, 2132017903, 2131231390, 2131100030, 1),

            // 自然
            FilterBean("ziran1", defaultValueMap["ziran1"]!!,
                2131755422, 2132017963, 2131231398, 2131100038, 2),
            FilterBean("ziran2", defaultValueMap["ziran2"]!!,
                2131755423, 2132017964, 2131231398, 2131100038, 2),
            FilterBean("ziran3", defaultValueMap["ziran3"]!!,
                2131755424, 2132017965, 2131231398, 2131100038, 2),
            FilterBean("ziran4", defaultValueMap["ziran4"]!!,
                2131755425, 2132017966, 2131231398, 2131100038, 2),
            FilterBean("ziran5", defaultValueMap["ziran5"]!!,
                2131755426, 2132017967, 2131231398, 2131100038, 2),
            FilterBean("ziran6", defaultValueMap["ziran6"]!!,
                2131755427, 2132017968, 2131231398, 2131100038, 2),
            FilterBean("ziran7", defaultValueMap["ziran7"]!!,
                2131755428, 2132017969, 2131231398, 2131100038, 2),
            FilterBean("ziran8", defaultValueMap["ziran8"]!!,
                2131755429, 2132017970, 2131231398, 2131100038, 2),

            // 质感灰
            FilterBean("zhiganhui1", defaultValueMap["zhiganhui1"]!!,
                2131755440, 2132017954, 2131231397, 2131100037, 3),
            FilterBean("zhiganhui2", defaultValueMap["zhiganhui2"]!!,
                2131755441, 2132017955, 2131231397, 2131100037, 3),
            FilterBean("zhiganhui3", defaultValueMap["zhiganhui3"]!!,
                2131755442, 2132017956, 2131231397, 2131100037, 3),
            FilterBean("zhiganhui4", defaultValueMap["zhiganhui4"]!!,
                2131755443, 2132017957, 2131231397, 2131100037, 3),
            FilterBean("zhiganhui5", defaultValueMap["zhiganhui5"]!!,
                2131755444, 2132017958, 2131231397, 2131100037, 3),
            FilterBean("zhiganhui6", defaultValueMap["zhiganhui6"]!!,
                2131755445, 2132017959, 2131231397, 2131100037, 3),
            FilterBean("zhiganhui7", defaultValueMap["zhiganhui7"]!!,
                2131755446, 2132017960, 2131231397, 2131100037, 3),
            FilterBean("zhiganhui8", defaultValueMap["zhiganhui8"]!!,
                2131755447, 2132017961, 2131231397, 2131100037, 3),

            // 蜜桃
            FilterBean("mitao1", defaultValueMap["mitao1"]!!,
                2131755432, 2132017928, 2131231393, 2131100033, 4),
            FilterBean("mitao2", defaultValueMap["mitao2"]!!,
                2131755433, 2132017929, 2131231393, 2131100033, 4),
            FilterBean("mitao3", defaultValueMap["mitao3"]!!,
                2131755434, 2132017930, 2131231393, 2131100033, 4),
            FilterBean("mitao4", defaultValueMap["mitao4"]!!,
                2131755435, 2132017931, 2131231393, 2131100033, 4),
            FilterBean("mitao5", defaultValueMap["mitao5"]!!,
                2131755436, 2132017932, 2131231393, 2131100033, 4),
            FilterBean("mitao6", defaultValueMap["mitao6"]!!,
                2131755437, 2132017933, 2131231393, 2131100033, 4),
            FilterBean("mitao7", defaultValueMap["mitao7"]!!,
                2131755438, 2132017934, 2131231393, 2131100033, 4),
            FilterBean("mitao8", defaultValueMap["mitao8"]!!,
                2131755439, 2132017935, 2131231393, 2131100033, 4),

            // 白亮
            FilterBean("bailiang1", defaultValueMap["bailiang1"]!!,
                2131755389, 2132017886, 2131231388, 2131100028, 5),
            FilterBean("bailiang2", defaultValueMap["bailiang2"]!!,
                2131755390, 2132017887, 2131231388, 2131100028, 5),
            FilterBean("bailiang3", defaultValueMap["bailiang3"]!!,
                2131755391, 2132017888, 2131231388, 2131100028, 5),
            FilterBean("bailiang4", defaultValueMap["bailiang4"]!!,
                2131755392, 2132017889, 2131231388, 2131100028, 5),
            FilterBean("bailiang5", defaultValueMap["bailiang5"]!!,
                2131755393, 2132017890, 2131231388, 2131100028, 5),
            FilterBean("bailiang6", defaultValueMap["bailiang6"]!!,
                2131755394, 2132017891, 2131231388, 2131100028, 5),
            FilterBean("bailiang7", defaultValueMap["bailiang7"]!!,
                2131755395, 2132017892, 2131231388, 2131100028, 5),

            // 粉嫩
            FilterBean("fennen1", defaultValueMap["fennen1"]!!,
                2131755396, 2132017894, 2131231389, 2131100029, 6),
            FilterBean("fennen2", defaultValueMap["fennen2"]!!,
                2131755397, 2132017895, 2131231389, 2131100029, 6),
            FilterBean("fennen3", defaultValueMap["fennen3"]!!,
                2131755398, 2132017896, 2131231389, 2131100029, 6),
            FilterBean("fennen5", defaultValueMap["fennen5"]!!,
                2131755399, 2132017897, 2131231389, 2131100029, 6),
            FilterBean("fennen6", defaultValueMap["fennen6"]!!,
                2131755400, 2132017898, 2131231389, 2131100029, 6),
            FilterBean("fennen7", defaultValueMap["fennen7"]!!,
                2131755401, 2132017899, 2131231389, 2131100029, 6),
            FilterBean("fennen8", defaultValueMap["fennen8"]!!,
                2131755402, 2132017900, 2131231389, 2131100029, 6),

            // 冷色调
            FilterBean("lengsediao1", defaultValueMap["lengsediao1"]!!,
                2131755415, 2132017920, 2131231392, 2131100032, 7),
            FilterBean("lengsediao2", defaultValueMap["lengsediao2"]!!,
                2131755417, 2132017922, 2131231392, 2131100032, 7),
            FilterBean("lengsediao3", defaultValueMap["lengsediao3"]!!,
                2131755418, 2132017923, 2131231392, 2131100032, 7),
            FilterBean("lengsediao4", defaultValueMap["lengsediao4"]!!,
                2131755419, 2132017924, 2131231392, 2131100032, 7),
            FilterBean("lengsediao7", defaultValueMap["lengsediao7"]!!,
                2131755420, 2132017925, 2131231392, 2131100032, 7),
            FilterBean("lengsediao8", defaultValueMap["lengsediao8"]!!,
                2131755421, 2132017926, 2131231392, 2131100032, 7),
            FilterBean("lengsediao11", defaultValueMap["lengsediao11"]!!,
                2131755416, 2132017921, 2131231392, 2131100032, 7),

            // 暖色调
            FilterBean("nuansediao1", defaultValueMap["nuansediao1"]!!,
                2131755430, 2132017937, 2131231394, 2131100034, 8),
            FilterBean("nuansediao2", defaultValueMap["nuansediao2"]!!,
                2131755431, 2132017938, 2131231394, 2131100034, 8),

            // 小清新
            FilterBean("xiaoqingxin1", defaultValueMap["xiaoqingxin1"]!!,
                2131755448, 2132017949, 2131231396, 2131100036, 9),
            FilterBean("xiaoqingxin3", defaultValueMap["xiaoqingxin3"]!!,
                2131755449, 2132017950, 2131231396, 2131100036, 9),
            FilterBean("xiaoqingxin4", defaultValueMap["xiaoqingxin4"]!!,
                2131755450, 2132017951, 2131231396, 2131100036, 9),
            FilterBean("xiaoqingxin6", defaultValueMap["xiaoqingxin6"]!!,
                2131755451, 2132017952, 2131231396, 2131100036, 9),

            // 黑白
            FilterBean("heibai1", defaultValueMap["heibai1"]!!,
                2131755411, 2132017914, 2131231391, 2131100031, 10),
            FilterBean("heibai2", defaultValueMap["heibai2"]!!,
                2131755412, 2132017915, 2131231391, 2131100031, 10),
            FilterBean("heibai3", defaultValueMap["heibai3"]!!,
                2131755413, 2132017916, 2131231391, 2131100031, 10),
            FilterBean("heibai4", defaultValueMap["heibai4"]!!,
                2131755414, 2132017917, 2131231391, 2131100031, 10),

            // 个性
            FilterBean("gexing1", defaultValueMap["gexing1"]!!,
                2131755403, 2132017903, 2131231390, 2131100030, 11),
            FilterBean("gexing2", defaultValueMap["gexing2"]!!,
                2131755406, 2132017906, 2131231390, 2131100030, 11),
            FilterBean("gexing3", defaultValueMap["gexing3"]!!,
                2131755407, 2132017907, 2131231390, 2131100030, 11),
            FilterBean("gexing4", defaultValueMap["gexing4"]!!,
                2131755408, 2132017908, 2131231390, 2131100030, 11),
            FilterBean("gexing5", defaultValueMap["gexing5"]!!,
                2131755409, 2132017909, 2131231390, 2131100030, 11),
            FilterBean("gexing7", defaultValueMap["gexing7"]!!,
                2131755410, 2132017910, 2131231390, 2131100030, 11),
            FilterBean("gexing10", defaultValueMap["gexing10"]!!,
                2131755404, 2132017904, 2131231390, 2131100030, 11),
            FilterBean("gexing11", defaultValueMap["gexing11"]!!,
                2131755405, 2132017905, 2131231390, 2131100030, 11),
        )
    )
}
