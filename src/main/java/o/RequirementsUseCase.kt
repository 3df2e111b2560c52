package o

import app.RequirementResolver

/** The app's API requirements use case: SetupRegistryConfig binds it as the IdP API holder DateValue, with the resolver already fetching the required APIs' access; its IdP calls go through the resolver's access (IdpApiProvider). */
class RequirementsUseCase(val checker: RequirementResolver) : DateValue(IdpApiProvider(checker))
