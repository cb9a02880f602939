package accessibility

import app.profile.bridge.MultiHolder

/**
 * The provider for API 26 and above. The holder adds no extra node data, so requests are answered
 * as on older levels.
 */
class NodeProviderApi26(holder: MultiHolder) : NodeProviderLegacy(holder)
